/*
 * Grid that draws a horizontal line under its cells and measures itself tall enough to show every
 * row. dispatchDraw paints the lines after the children are drawn. It uses a paint built in the
 * constructor, and each of the two setters updates that paint and then redraws.
 */
package com.velnorel.lemon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.velnorel.lemon.R;

/**
 * 自定义控件 控制分割线的显示
 */

public class DividerGridView extends GridView {
    private Context context;
    private int diverHeight;

    private Paint paint;
    /**
     * Holds a color resource id, not a color value. It is resolved through ContextCompat each time
     * it is applied to the paint.
     */
    private int diverColor = R.color.color_e4e4e4;

    public DividerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        diverHeight = 2;

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, diverColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(diverHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Counting cells in groups of four, only the cells in a last incomplete group get no
            // line. With 10 children, 10 % 4 = 2, so cells 1–8 are lined and cells 9–10 are not;
            // with 8 children every cell is lined. Each line sits 20 px below the cell's bottom
            // and spans the cell's width.
            if ((i + 1) % 4 == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom() + 20, cellView.getRight(), cellView.getBottom() + 20,
                        paint);
            } else if ((i + 1) <= (childCount - childCount % 4)) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom() + 20, cellView.getRight(), cellView.getBottom() + 20,
                        paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can hold, in AT_MOST mode, lets the grid take the full
        // height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置分割线颜色
     *
     * @param diverColor
     */
    public void setDiverColor(int diverColor) {
        this.diverColor = diverColor;
        paint.setColor(ContextCompat.getColor(context, diverColor));
        invalidate();
    }

    /**
     * 设置分割线高度
     *
     * @param diverHeight
     */
    public void setDiverHeight(int diverHeight) {
        this.diverHeight = diverHeight;
        paint.setStrokeWidth(diverHeight);
        invalidate();
    }
}
