/*
 * Shows a centered upload notice with a confirm button. With an empty message it renders a prompt
 * string from resources, with HTML font tags inserted as format arguments, and a tap on that text
 * copies a fixed address to the clipboard. Otherwise it shows the message as plain text.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.utils.ClipboardUtils;
import com.velnorel.lemon.utils.CommonUtils;

/**
 * 上传提示dialog
 *
 */
public class UploadDialog extends Dialog implements View.OnClickListener {
    private Context context;
    //确定按钮
    private Button yes_btn;
    //上传过程的提示或者网址
    private TextView content_tv;

    public UploadDialog(Context context, String msg) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_upload);
        this.context = context;
        initDialog(msg);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initDialog(String msg) {
        yes_btn = (Button) this.findViewById(R.id.upload_yes_btn);
        content_tv = (TextView) this.findViewById(R.id.upload_content_tv);
        //未传入内容时显示固定的上传提示，点击可复制网址
        if (CommonUtils.isEmpty(msg)) {
            // The two format arguments are an opening and a closing font tag placed wherever the
            // resource puts its placeholders, and Html.fromHtml turns them into styled text.
            Spanned text = Html.fromHtml(context.getString(R.string.upload_prompt, "<font size=\"3\" color=\"#19bfcb\">", "</font>"));
            content_tv.setText(text);
            content_tv.setOnClickListener(this);
        } else {
            // No click listener is set in this branch, so the copy case in onClick is reached only
            // for the default prompt.
            content_tv.setText(msg);
        }

        yes_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_yes_btn: {
                this.dismiss();
            }
            break;
            case R.id.upload_content_tv: {
                // The copied text is this fixed string, not the text shown.
                String url = "www.course-upload.example";
                ClipboardUtils.copyText(url, context);
                MyApplication.getApp().showToast("已复制网址到粘贴板");
            }
            break;
        }
    }
}
