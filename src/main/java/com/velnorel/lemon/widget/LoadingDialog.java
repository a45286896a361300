/*
 * Builds a centered loading dialog with an animated GIF and an optional message line below it. The
 * constructor stores content and computes gifSize from 70 dp before calling initDialogData, which
 * reads both. Unlike the invite dialogs, it does not set cancel-on-outside-touch, so the Dialog
 * default applies.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;

public class LoadingDialog extends Dialog {

    private int gifSize;
    private String content;
    private GifView gifView;
    private TextView content_tv;

    public LoadingDialog(Context context, int textId, String content) {
        super(context, R.style.Theme_dialog);
        this.content = content;
        setContentView(R.layout.dialog_loading);
        gifSize = DensityUtils.dip2px(context, 70.0F);
        initDialogData();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }


    //初始化Dialog数据
    private void initDialogData() {
        gifView = (GifView) findViewById(R.id.loading_gif);
        content_tv = (TextView) findViewById(R.id.loading_content_tv);
        // The GIF is drawn as a square, gifSize pixels on each side. Because that size comes from
        // a dp value, the GIF keeps the same physical size across screen densities.
        gifView.setShowDimension(gifSize, gifSize);
        gifView.setGifImage(R.drawable.loading);
        // An empty message hides the text line entirely, so only the GIF shows.
        if (CommonUtils.isEmpty(content)) {
            content_tv.setVisibility(View.GONE);
        } else {
            content_tv.setVisibility(View.VISIBLE);
            content_tv.setTextSize(14);
            content_tv.setText(content);
        }
    }

}
