/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads images into views through Universal Image Loader, with its memory and disk caches. */
public class BitmapUtils {

    private final ImageLoader loader;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
        }
    }

    /** Shows the image in the view, with the config's drawables while it loads and when it fails. */
    public void display(ImageView container, String uri, BitmapDisplayConfig config) {
        loader.displayImage(uri, container, options(config));
    }

    /** Loads the image and hands it to the callback, which shows it. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig cfg = defaultConfig;
        callBack.onPreLoad(container, uri, cfg);
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
            return;
        }
        loader.loadImage(uri, null, options(cfg), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callBack.onLoadStarted(container, uri, cfg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    onLoadingFailed(imageUri, view, null);
                } else {
                    // no caller reads where the bitmap came from
                    callBack.onLoadCompleted(container, uri, bitmap, cfg, null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
            }
        }, (imageUri, view, current, total) -> callBack.onLoading(container, uri, cfg, total, current));
    }

    private static DisplayImageOptions options(BitmapDisplayConfig cfg) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(cfg.getLoadingDrawable())
                .showImageForEmptyUri(cfg.getLoadFailedDrawable())
                .showImageOnFail(cfg.getLoadFailedDrawable())
                .bitmapConfig(cfg.getBitmapConfig())
                .build();
    }
}
