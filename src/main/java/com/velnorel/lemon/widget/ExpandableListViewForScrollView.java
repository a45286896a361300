/*
 * Expandable list that ignores the height limit set by its parent and measures itself to the full
 * height of its content. This lets it sit inside a scrolling container without scrolling on its
 * own. The three constructors only pass their arguments on to the platform class.
 */
package com.velnorel.lemon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class ExpandableListViewForScrollView extends ExpandableListView {
    public ExpandableListViewForScrollView(Context context) {
        super(context);
    }

    public ExpandableListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 是 MeasureSpec 能容纳的最大尺寸，
        // 第二个参数是测量模式 MeasureSpec.AT_MOST，再通过 MeasureSpec.makeMeasureSpec 得到对应的高度测量参数
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        //通过父类的方法，传入最新的参数，之后重新计算宽高
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
