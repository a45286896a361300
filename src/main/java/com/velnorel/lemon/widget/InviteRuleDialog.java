/*
 * Shows a centered dialog that displays a rules web page in an embedded WebView with a close
 * image, and a tap outside cancels it. The constructor inflates the layout first, then wires the
 * views and starts the page load in initDialog, then centers the window. The page therefore starts
 * loading as soon as the dialog is built, not when it is shown.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velnorel.lemon.R;

public class InviteRuleDialog extends Dialog implements View.OnClickListener {

    private ImageView closeImg;
    private WebView webView;

    public InviteRuleDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_invite_rule);
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }


    private void initDialog() {
        closeImg = (ImageView) findViewById(R.id.invite_rule_close);
        webView = (WebView) findViewById(R.id.invite_rule_webview);
        closeImg.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, and overview mode zooms the page out so its full width fits the
        // view.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl("http://admin.sample-host.example/portal-admin/wappages/base/doc?docKey=wealthRule");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_rule_close:
                dismiss();
                break;
        }
    }
}
