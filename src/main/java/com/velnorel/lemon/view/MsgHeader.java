/*
 * A pull-to-load header whose visible size the caller sets. The inflated container starts at
 * height 0 and grows through setVisiableHeight, pinned to the bottom of this layout by its
 * gravity. setState switches among normal, ready and refreshing, changing the hint text and
 * showing the loading GIF only while refreshing.
 */
package com.velnorel.lemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.velnorel.lemon.R;

/**
 * 底部状态Header
 */

public class MsgHeader extends LinearLayout {
    /**
     * Inflated content whose layout height is the header's visible height.
     */
    private LinearLayout mContainer;
    private TextView mHintTextView;

    private GifView mGifView;
    private int mState = STATE_NORMAL;



    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public MsgHeader(Context context) {
        super(context);
        initView(context);
    }

    public MsgHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.message_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mGifView = (GifView) findViewById(R.id.xlistview_loading);
        // Loads the loading animation and draws it at 30 by 30.
        mGifView.setGifImage(R.drawable.loading);
        mGifView.setShowDimension(30, 30);
    }

    /**
     * Repeating the current state returns at once, so the views change only on a transition.
     */
    public void setState(int state) {
        if (state == mState)
            return;

        if (state == STATE_REFRESHING) { // 显示进度
            mGifView.setVisibility(View.VISIBLE);
        } else { // 隐藏进度
            mGifView.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                if (mState == STATE_READY) {

                }
                if (mState == STATE_REFRESHING) {

                }
                mHintTextView.setVisibility(View.VISIBLE);
                mHintTextView.setText(R.string.pull_to_loading_more);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {

                    mHintTextView.setVisibility(View.VISIBLE);
                    mHintTextView.setText(R.string.release_show_more);

                }
                break;
            case STATE_REFRESHING:
                // While refreshing, the hint is GONE and leaves only the GIF.
                mHintTextView.setVisibility(View.GONE);
                break;
            default:

        }
        mState = state;
    }

    /**
     * 设置footer可见高度   就是动态设置footer header 的高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped, so a drag giving -15 collapses the container to 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * Returns the height from the last layout pass, so it can lag behind a just-requested
     * setVisiableHeight until the next layout.
     */
    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

}
