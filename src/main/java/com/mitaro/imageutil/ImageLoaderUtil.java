/*
 * Builds Universal Image Loader display options and loader configurations. defaultBuilder sets the
 * shared options, sizedBuilder puts decoding options and placeholders on top, and buildOptions
 * finishes that builder. A loader is either the library's shared instance (initLoader) or a
 * separate instance (createLoader), and createConfig configures both. release recycles a loader's
 * cached bitmaps, then destroys it.
 */
package com.mitaro.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.Iterator;

public class ImageLoaderUtil {

	public static Builder defaultBuilder() {
		// inSampleSize 2 decodes at half width and half height, so a 1000x800 source becomes
		// 500x400.
		Options options = new Options();
		options.inSampleSize = 2;
		return new Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.decodingOptions(options)
		.resetViewBeforeLoading(true);
	}

	public static DisplayImageOptions buildOptions(int width, int height,
			int defaultResID) {
		return sizedBuilder(width, height, defaultResID).build();
	}

	public static ImageLoader createLoader(Context context) {
	    // The empty anonymous subclass gives a loader separate from ImageLoader.getInstance(),
	    // with its own configuration and caches.
	    ImageLoader loader = new ImageLoader() {};
	    loader.init(createConfig(context));
	    return loader;
    }

	public static void release(ImageLoader loader) {
		if (loader != null) {
			MemoryCacheAware<String, Bitmap> cache = loader.getMemoryCache();
			// Every live cached bitmap is recycled before destroy, so no view may draw one of them
			// afterwards.
			if (cache != null && cache.keys() != null && !cache.keys().isEmpty()) {
				Iterator<String> it = cache.keys().iterator();
				for (; it.hasNext(); ) {
					String key = it.next();
					Bitmap bitmap = cache.get(key);
					if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
				}
			}
			loader.destroy();
		}
	}

	public static Builder sizedBuilder(int width, int height, int rid) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		// Replaces the default's decoding options, so defaultBuilder's half-size sampling does not
		// apply to sized builders.
		Builder builder = defaultBuilder().decodingOptions(options);
		// Placeholders are set only for a positive resource id; 0 or a negative id leaves the
		// loading, empty-URI and failure images unset.
		if (rid > 0) {
			builder.showImageForEmptyUri(rid).showImageOnFail(rid).showImageOnLoading(rid);
		}
		return builder;
	}

	public static ImageLoader initLoader(Context context) {
		// Configures the library-wide singleton, so every initLoader caller shares one loader.
		ImageLoader.getInstance().init(createConfig(context));
		return ImageLoader.getInstance();
	}

	@SuppressWarnings("deprecation")
	private static ImageLoaderConfiguration createConfig(Context context) {
		// Uses 3 download threads below normal priority and serves the newest requests first
		// (LIFO). Downloads have a 5000 ms connect timeout and a 30000 ms read timeout. The disc
		// cache holds 50 MB and 100 files.
		return new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(360, 360)
				.threadPoolSize(3)
				.memoryCache(new UsingFreqLimitedMemoryCache(4*1024*1024))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(4*1024*1024)
				.discCacheSize(50*1024*1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.build();
	}
}
