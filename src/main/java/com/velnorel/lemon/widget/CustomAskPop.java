/*
 * Builds a popup for the ask screen holding four text entries. All four share one caller-supplied
 * click listener, which tells them apart by view id. The caller chooses the size and shows the
 * popup, while the animation and background are fixed here.
 */
package com.velnorel.lemon.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnorel.lemon.R;

/**
 * 提问界面的自定义的PopWindow
 */
public class CustomAskPop extends PopupWindow {
    private View mainView;
    private TextView pop_search_question, pop_mine_attention, pop_mine_ask, pop_mine_answer;

    public CustomAskPop(Activity context, View.OnClickListener listener, int width, int height) {
        mainView = LayoutInflater.from(context).inflate(R.layout.custom_ask_pop_item, null);
        pop_search_question = (TextView) mainView.findViewById(R.id.pop_search_question);
        pop_mine_attention = (TextView) mainView.findViewById(R.id.pop_mine_attention);
        pop_mine_ask = (TextView) mainView.findViewById(R.id.pop_mine_ask);
        pop_mine_answer = (TextView) mainView.findViewById(R.id.pop_mine_answer);

        // With a null listener the entries are still shown but do nothing when tapped.
        if (listener != null) {
            pop_search_question.setOnClickListener(listener);
            pop_mine_attention.setOnClickListener(listener);
            pop_mine_ask.setOnClickListener(listener);
            pop_mine_answer.setOnClickListener(listener);
        }
        setContentView(mainView);
        setWidth(width);
        setHeight(height);

        setAnimationStyle(R.style.AnimTools);// 设置动画
        // The background is a fully transparent color, so only the inflated layout's own drawing
        // is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
