/*
 * Shows a centered message with three buttons that map to StateListener.onStart, onStop and
 * onReset, each closing the dialog afterwards. Button labels are set after construction through
 * loadBtnText. The back key finishes the hosting activity instead of closing the dialog.
 */
package com.velnorel.lemon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.callback.StateListener;

/**
 * 三个按钮的dialog
 *
 */
public class ThreeButtonDialog extends Dialog implements View.OnClickListener {
    private Button leftBtn;
    private Button centerBtn;
    private Button rightBtn;
    private TextView tvContent;
    private Context mContext;
    private String mContent;
    private StateListener callBack;

    public ThreeButtonDialog(Context context, String content, StateListener callBack) {
        super(context, R.style.Theme_dialog);

        setContentView(R.layout.multi_buttons_dialog_lay);
        this.mContext = context;
        this.mContent = content;
        this.callBack = callBack;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    // 加载控件及赋值
    private void initDialog() {
        leftBtn = (Button) findViewById(R.id.left_button);
        centerBtn = (Button) findViewById(R.id.center_btn);
        rightBtn = (Button) findViewById(R.id.right_btn);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(mContent);
        leftBtn.setOnClickListener(this);
        centerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * 加载按钮文本
     *
     * @param left   左边按钮文本
     * @param center 中间按钮文本
     * @param right  右边按钮文本
     */
    public void loadBtnText(String left, String center, String right) {
        // Works any time after the constructor returns, since initDialog has already found the
        // buttons.
        leftBtn.setText(left);
        centerBtn.setText(center);
        rightBtn.setText(right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch tolerates a null listener and still dismisses.
            case R.id.left_button: {
                if (callBack != null) {
                    callBack.onStart();
                }
                this.dismiss();
            }
            break;
            case R.id.center_btn: {
                if (callBack != null) {
                    callBack.onStop();
                }
                this.dismiss();
            }
            break;
            case R.id.right_btn: {
                if (callBack != null) {
                    callBack.onReset();
                }
                this.dismiss();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The context is cast to Activity, so a dialog built with any other Context fails here;
        // the dialog itself is not dismissed because super is not called.
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }
}
