/*
 * Gives Universal Image Loader one set of display options. A single drawable is shown while
 * loading, for an empty URI and on failure, and images are cached both in memory and on disk.
 */
package com.velnorel.lemon.common;

import android.graphics.Bitmap;

import com.velnorel.lemon.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsHelper {
    
    public static DisplayImageOptions buildDisplayOptions(){
        
        // Each call builds a new options object. RGB_565 uses 2 bytes per pixel instead of the 4
        // of ARGB_8888, but it has no alpha channel, so transparent areas come out opaque.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.start_image) //开始加载时显示
        .showImageForEmptyUri(R.drawable.start_image)  //加载的图像为空时显示
        .showImageOnFail(R.drawable.start_image)      //加载失败时显示
        .cacheInMemory(true) //是否在内存中开启缓存
        .cacheOnDisc(true)   //是否在SD卡中开启缓存
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        return options;
    }
}
