/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** Loads images into views through Universal Image Loader, with its memory and disk caches. */
public class BitmapUtils {

    private final Context context;
    private final ImageLoader loader;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(this.context));
            }
        }
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    private <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                          final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig cfg = config != null ? config : defaultConfig;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(cfg.getLoadingDrawable())
                .showImageForEmptyUri(cfg.getLoadFailedDrawable())
                .showImageOnFail(cfg.getLoadFailedDrawable())
                .bitmapConfig(cfg.getBitmapConfig())
                .build();
        if (callBack == null && container instanceof ImageView) {
            loader.displayImage(uri, (ImageView) container, options);
            return;
        }
        if (callBack != null) callBack.onPreLoad(container, uri, cfg);
        if (TextUtils.isEmpty(uri)) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
            } else {
                container.setBackground(cfg.getLoadFailedDrawable());
            }
            return;
        }
        if (callBack == null) container.setBackground(cfg.getLoadingDrawable());
        final BitmapLoadFrom from = !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty()
                ? BitmapLoadFrom.MEMORY_CACHE
                : DiskCacheUtils.findInCache(uri, loader.getDiskCache()) != null ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
        loader.loadImage(uri, null, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (callBack != null) callBack.onLoadStarted(container, uri, cfg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    onLoadingFailed(imageUri, view, null);
                } else if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, cfg, from);
                } else {
                    container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
                } else {
                    container.setBackground(cfg.getLoadFailedDrawable());
                }
            }
        }, (imageUri, view, current, total) -> {
            if (callBack != null) callBack.onLoading(container, uri, cfg, total, current);
        });
    }
}
