/*
 * Collects a reward amount as text and hands it to a TextCallback when the confirm label is
 * tapped, while the cancel label just closes the dialog. Whether confirm also closes the dialog
 * depends on the shape of the text, which onClick checks.
 */
package com.velnorel.lemon.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.callback.TextCallback;
import com.velnorel.lemon.utils.CommonUtils;

/**
 * 打赏金额
 *
 */
public class RewardDialog extends Dialog implements View.OnClickListener {
    private TextCallback daShangCallBack;
    private EditText dashang_money_et;
    private Context context;
    private TextView sure_tv, cancel_tv;
    private String moneyString;

    public RewardDialog(Context context, TextCallback daShangCallBack) {
        super(context, R.style.Theme_dialog);

        setContentView(R.layout.dialog_reward);
        this.context = context;
        this.daShangCallBack = daShangCallBack;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv: {
                moneyString = dashang_money_et.getText().toString();
                // With no callback set, confirm does nothing and the dialog stays open.
                if (daShangCallBack != null) {
                    if (!CommonUtils.isEmpty(moneyString)) {
                        // A positive whole amount is passed on and closes the dialog. Anything else
                        // (zero, a negative or decimal amount, other text) is passed on and
                        // cleared, but the dialog stays open.
                        if (moneyString.matches("0*[1-9]\\d*")) {
                            // Leading zeros pass the pattern and are kept, so "007" is sent as
                            // "007", while "0" and "00" fail it.
                            daShangCallBack.onText(moneyString);
                            daShangCallBack.onClear();
                            dismiss();
                        } else {
                            daShangCallBack.onText(moneyString);
                            daShangCallBack.onClear();
                        }
                    } else {
                        // Empty input only triggers onClear, and the dialog stays open.
                        daShangCallBack.onClear();
                    }
                }
            }
            break;
            case R.id.cancel_tv: {
                dismiss();
            }
            break;

        }
    }

    /**
     * Called from the constructor after setContentView, which the lookups here depend on.
     */
    private void initDialog() {
        dashang_money_et = (EditText) this.findViewById(R.id.dashang_money_et);
        cancel_tv = (TextView) this.findViewById(R.id.cancel_tv);
        sure_tv = (TextView) this.findViewById(R.id.sure_tv);
        cancel_tv.setOnClickListener(this);
        sure_tv.setOnClickListener(this);
    }
}
