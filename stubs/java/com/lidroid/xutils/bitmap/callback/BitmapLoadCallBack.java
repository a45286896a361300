/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Told of one image load, on the main thread; onLoadCompleted shows the bitmap itself. */
public abstract class BitmapLoadCallBack<T extends View> {

    public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
    }

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
    }

    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
