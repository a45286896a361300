package com.velnorel.lemon.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velnorel.lemon.bean.FriendsListBean;

/**
 * 剪贴板、排序字母和软键盘的工具方法
 */
public class ClipboardUtils {

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    /**
     * The friend's index letter: "系统" and "特" are kept as they are, otherwise the first letter
     * of the name's pinyin ("#" when it is not a letter).
     */
    public static String getSortLetter(FriendsListBean.FriendsBean bean) {
        String name = bean.getFriendName();
        if ("系统".equals(name) || "特".equals(name)) {
            return CommonUtils.getIndexLetter(name);
        }
        return CommonUtils.getIndexLetter(bean.getPinyin());
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
