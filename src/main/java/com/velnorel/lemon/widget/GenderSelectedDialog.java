/*
 * Centered dialog with three buttons. Each button reports a fixed code string to a
 * GenderClickListener and then closes the dialog: the man button sends "1", the woman button "0"
 * and the secrecy button "2". Tapping outside closes the dialog without any report.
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
 * 选择性别的Dialog
 */

public class GenderSelectedDialog extends Dialog implements View.OnClickListener {

    private Button manBtn;
    private Button womanBtn;
    private Button otherBtn;
    private GenderClickListener listener;

    public GenderSelectedDialog(Context context, GenderClickListener listener) {
        super(context,R.style.Theme_dialog);
        // The layout is set before initDialog so that its button lookups find the views.
        setContentView(R.layout.dialog_gender_selected);
        // listener must be non-null, because every button calls it without a check.
        this.listener = listener;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

    }


    private void initDialog() {
        manBtn = (Button) findViewById(R.id.selected_man_btn);
        womanBtn = (Button) findViewById(R.id.selected_woman_btn);
        otherBtn = (Button) findViewById(R.id.selected_secrecy_btn);
        manBtn.setOnClickListener(this);
        womanBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_man_btn:
                // The listener runs before dismiss, so the dialog is still open when it is called.
                // Callers receive only the code string, not the button.
                listener.click("1");
                GenderSelectedDialog.this.dismiss();
                break;
            case R.id.selected_woman_btn:
                listener.click("0");
                GenderSelectedDialog.this.dismiss();
                break;
            case R.id.selected_secrecy_btn:
                listener.click("2");
                GenderSelectedDialog.this.dismiss();
                break;
        }
    }

    /**
     * Callback for the chosen code; which is one of "1", "0" or "2".
     */
    public interface GenderClickListener{
        void click(String which);
    }
}
