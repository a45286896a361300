package com.velnorel.lemon.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtils {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
