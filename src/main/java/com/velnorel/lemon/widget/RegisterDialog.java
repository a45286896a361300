/*
 * Shows a centered registration dialog with one confirm button. Both that button and the back key
 * report to the RegisterCallBack, but only the button closes the dialog.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velnorel.lemon.R;

/**
 * 注册dialog
 *
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {

    private RegisterCallBack callBack;

    public RegisterDialog(Context context, RegisterCallBack callBack) {
        super(context, R.style.Theme_dialog);

        setContentView(R.layout.dialog_register);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        initData();
        // Assigning this after initData works because the click listener reads callBack only when
        // a click happens.
        this.callBack = callBack;
    }

    private void initData() {
        Button yes_btn = (Button) findViewById(R.id.dialog_register_yes_btn);
        yes_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_register_yes_btn:
                callBack.onClick();
                this.dismiss();
                break;
        }
    }

    /**
     * Super is not called, so back does not cancel the dialog; the callback decides what follows.
     */
    @Override
    public void onBackPressed() {
        // 返回键点击
        callBack.onClick();
    }


    public interface RegisterCallBack {
        public void onClick();
    }
}
