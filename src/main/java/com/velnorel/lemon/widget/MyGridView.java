/*
 * Extends GridViewForScrollView so that a listener can learn about touches that land outside every
 * grid item. With no listener set, or with the touch on an item, touch handling stays the default.
 */
package com.velnorel.lemon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyGridView extends GridViewForScrollView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * 返回是否要消耗触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            // A disabled view still consumes the event when it is clickable or long-clickable, so
            // touches do not fall through to views behind it.
            return (isClickable() || isLongClickable());
        }
        // 判断该坐标是否在子元素区域内
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position == INVALID_POSITION) {
            // The default handling still runs first so the grid's own touch state stays
            // consistent. The listener's return value then decides whether the event is consumed.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int action);
    }
}
