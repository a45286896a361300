/*
 * Presents a centered dialog that shows a given text with a confirm button and a cancel button.
 * The constructor stores text, context and callBack before initDialog runs, because initDialog
 * puts text into the content view and onClick later uses all three. Tapping the text copies it to
 * the clipboard and shows a toast while the dialog stays open. Confirm runs the optional callback
 * and then dismisses, and cancel only dismisses.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnorel.lemon.R;
import com.velnorel.lemon.utils.ClipboardUtils;

public class InviteWealthDialog extends Dialog implements View.OnClickListener {

    private Button yes_btn;
    private Button no_btn;
    private TextView content_tv;
    private String text;
    private InviteCallBack callBack;
    private Context context;

    public InviteWealthDialog(Context context, String text, InviteCallBack callBack) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_invite_wealth);
        this.text = text;
        this.context = context;
        this.callBack = callBack;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initDialog() {
        yes_btn = (Button) findViewById(R.id.invite_yes_btn);
        no_btn = (Button) findViewById(R.id.invite_no_btn);
        content_tv = (TextView) findViewById(R.id.invite_content_tv);
        content_tv.setText(text);
        yes_btn.setOnClickListener(this);
        no_btn.setOnClickListener(this);
        // The content view shares this listener so that a tap on the text reaches the copy branch
        // in onClick.
        content_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_content_tv:
                //复制到剪贴板
                ClipboardUtils.copyToClipboard(text, context);
                Toast.makeText(context, "已复制邀请码到粘贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.invite_yes_btn:
                // A null callback is allowed; in that case confirm just closes the dialog.
                if (callBack != null) {
                    callBack.sureBtnClick();
                }
                dismiss();
                break;
            case R.id.invite_no_btn:
                dismiss();
                break;
        }
    }

    public interface InviteCallBack {
        public void sureBtnClick();
    }
}
