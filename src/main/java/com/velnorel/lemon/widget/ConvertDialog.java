/*
 * Shows a centered dialog where the user types a code and then confirms or cancels. The
 * constructor inflates the layout, centers the window and wires both buttons to this class's
 * onClick. Confirm passes non-empty text to the ConvertCallBack and closes the dialog, while empty
 * text keeps the dialog open and shows a toast.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.utils.CommonUtils;

/**
 * 输入兑换码的Dialog
 */

public class ConvertDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    private Button yesButton;
    private Button noButton;
    private ConvertCallBack callBack;

    public ConvertDialog(Context context, ConvertCallBack callBack) {
        super(context,R.style.Theme_dialog);
        // The layout must be set before initData, because initData looks up the views inside it.
        setContentView(R.layout.dialog_convert);
        this.callBack = callBack;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        initData();
        // A tap outside the dialog dismisses it without calling the callback.
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        editText = (EditText) findViewById(R.id.convert_edt);
        yesButton = (Button) findViewById(R.id.convert_yes_btn);
        noButton = (Button) findViewById(R.id.convert_no_btn);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convert_yes_btn://确定按钮
                String convertCode = editText.getText().toString();
                // Empty input leaves the dialog showing so the user can try again. callBack is
                // used without a null check, so it must be supplied.
                if (!CommonUtils.isEmpty(convertCode)){
                    callBack.sureBtnClick(convertCode);
                    this.dismiss();
                }else {
                    MyApplication.getApp().showToast("请输入一个兑换码");
                }

                break;
            case R.id.convert_no_btn://取消按钮
                this.dismiss();
                break;
        }
    }

    public interface ConvertCallBack{
        void sureBtnClick(String convertCode);
    }
}
