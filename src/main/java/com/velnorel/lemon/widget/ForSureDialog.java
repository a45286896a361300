/*
 * Centered confirm/cancel dialog that shows a message given by the caller. Confirm runs the
 * optional SimpleCallback and then closes the dialog; cancel only closes it.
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

import com.velnorel.lemon.R;
import com.velnorel.lemon.callback.SimpleCallback;

/**
 * 带确定和取消按钮的提示对话框
 */
public class ForSureDialog extends Dialog implements View.OnClickListener {
    private Button yes_btn, no_btn;
    private TextView content_tv;
    private SimpleCallback callBack;
    private String text = "";

    public ForSureDialog(Context context, String text, SimpleCallback callBack) {
        super(context, R.style.Theme_dialog);
        // The layout is set first so that the views looked up in initDialog exist.
        setContentView(R.layout.dialog_for_sure);
        // text must be stored before initDialog runs, because initDialog copies it into the
        // content view; the "" default is replaced here.
        this.text = text;
        this.callBack = callBack;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void initDialog() {
        yes_btn = (Button) findViewById(R.id.for_sure_yes_btn);
        no_btn = (Button) findViewById(R.id.for_sure_no_btn);
        content_tv = (TextView) findViewById(R.id.for_sure_content_tv);
        content_tv.setText(text);
        yes_btn.setOnClickListener(this);
        no_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.for_sure_yes_btn:
                // callBack may be null, in which case confirm just closes the dialog.
                if (callBack != null) {
                    callBack.onComplete();
                }
                // Dismissal comes after onComplete, so the callback runs while the dialog is still
                // showing.
                ForSureDialog.this.dismiss();
                break;
            case R.id.for_sure_no_btn:
                ForSureDialog.this.dismiss();
                break;
        }
    }
}
