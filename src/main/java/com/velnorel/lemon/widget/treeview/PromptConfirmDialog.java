/*
 * Centered confirmation dialog showing a message and one button. The constructor inflates the
 * layout and binds the message, so setSureBtn can only be called after construction. It returns
 * the dialog for chaining, and its click handler dismisses the dialog before running the caller's
 * listener.
 */
package com.velnorel.lemon.widget.treeview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnorel.lemon.R;

public class PromptConfirmDialog extends Dialog {
    private String text;
    private TextView content_tv;
    private Button yes_btn;
    /**
     * 确认提示框。
     */
    public PromptConfirmDialog(Context context,String text) {
        super(context, R.style.Theme_dialog);
        // Must come before initDialog, since findViewById searches only the inflated content view.
        setContentView(R.layout.prompt_dialog_for_sure);
        this.text=text;
        initDialog();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void initDialog() {
        yes_btn = (Button) this.findViewById(R.id.for_sure_yes_btn);
        content_tv=(TextView) this.findViewById(R.id.for_sure_content_tv);
        content_tv.setText(text);
    }

    public PromptConfirmDialog setSureBtn(final String buttonText, final View.OnClickListener listener){
        yes_btn.setText(buttonText);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens first and the listener runs afterwards; a null listener throws
                // only when the button is clicked.
                PromptConfirmDialog.this.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }
}
