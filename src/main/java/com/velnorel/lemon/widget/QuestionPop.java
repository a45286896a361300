/*
 * Builds a small popup holding one text label set to the given node name; tapping the label calls
 * the listener and then closes the popup. The constructor only configures it, so the caller still
 * has to show it.
 */
package com.velnorel.lemon.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.utils.DensityUtils;

/**
 * 问题pop弹窗
 *
 */
public class QuestionPop extends PopupWindow {

    private View mainView;

    private TextView popTxt;

    public QuestionPop(final Activity activity, final QuestionClickListener listener, String nodeName) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mainView = inflater.inflate(R.layout.question_pop_layout, null);
        popTxt = (TextView) mainView.findViewById(R.id.pop_question_edit);
        popTxt.setText(nodeName);
        popTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick();
                dismiss();
            }
        });
        this.setContentView(mainView);
        // Both sizes come from DensityUtils.dip2px, with 120 for the width and 40 for the height.
        this.setWidth(DensityUtils.dip2px(activity, 120.0F));
        this.setHeight(DensityUtils.dip2px(activity, 40.0F));
        this.setAnimationStyle(R.style.AnimTools);
        // ColorDrawable(0) is a fully transparent background; with a background set, outside touch
        // and focus let a tap outside or the back key close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.update();
    }


    /**
     * Fired when the label is tapped, just before the popup dismisses itself.
     */
    public interface QuestionClickListener {
        public void onClick();
    }
}
