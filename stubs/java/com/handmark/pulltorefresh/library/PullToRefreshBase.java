/*
 * Stands in for the PullToRefresh library's base view: a vertical LinearLayout around the real
 * refreshable view, where a pull past the top or bottom edge calls the refresh listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edges refresh: the top only (the default), or both. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerLabel;
    private final TextView footerLabel;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private boolean built;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;

        headerLabel = createLabel(context, "Refreshing…");
        FrameLayout header = new FrameLayout(context);
        header.addView(headerLabel);
        footerLabel = createLabel(context, "Loading…");

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        addHeader(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLabel);
        built = true;
    }

    /** Children given in layout XML go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(android.view.Gravity.CENTER);
        label.setPadding(0, 16, 0, 16);
        label.setVisibility(View.GONE);
        return label;
    }

    /** Makes the wrapped view; attrs are the ones given to this view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the header that shows the top refresh; by default above the wrapped view. */
    protected void addHeader(View header) {
        addView(header);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * What a pull past the top edge (fromEnd false) or the bottom edge (fromEnd true) does: shows
     * the refreshing label and calls the listener. Ignored while a refresh runs, and at the bottom
     * unless the mode is BOTH.
     */
    public final void pull(boolean fromEnd) {
        if (refreshing || (fromEnd && mode != Mode.BOTH)) {
            return;
        }
        refreshing = true;
        (fromEnd ? footerLabel : headerLabel).setVisibility(View.VISIBLE);
        if (onRefreshListener2 != null) {
            if (fromEnd) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerLabel.setVisibility(View.GONE);
        footerLabel.setVisibility(View.GONE);
    }

    private boolean atEdge(float dy) {
        if (dy > 0) {
            return !refreshableView.canScrollVertically(-1);
        }
        return mode == Mode.BOTH && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            pulling = Math.abs(dy) > touchSlop && atEdge(dy);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulling = false;
            float dy = ev.getY() - downY;
            if (Math.abs(dy) >= pullDistance) {
                pull(dy < 0);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }
}
