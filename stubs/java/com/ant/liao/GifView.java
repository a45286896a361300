/*
 * Stands in for the GifView library: a small view that plays the GIF resource it is given,
 * looped, through android.graphics.Movie, at the size set with setShowDimension.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    private Movie movie;
    private long startTime;
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws through a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Plays the GIF in the given raw or drawable resource; a resource that is no GIF shows nothing. */
    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        movie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        startTime = 0;
        requestLayout();
        invalidate();
    }

    /** The size in pixels the GIF is drawn at. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else if (movie != null) {
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startTime) % duration));
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
