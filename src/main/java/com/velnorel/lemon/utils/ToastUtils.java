/*
 * Shows centered Toasts. showToast uses LENGTH_LONG and passes through showToastDuration into
 * showToastAtGravity, which positions the toast and swallows any exception. showToastResource
 * looks up a string resource, shows it for LENGTH_SHORT and has no such catch.
 */
package com.velnorel.lemon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @Desc Toast工具类
 */

public class ToastUtils {
    public static void showToast(Activity context, String content) {
        showToastDuration(context, content, Toast.LENGTH_LONG);
    }

    public static void showToastDuration(Activity context, String content, int time) {
        showToastAtGravity(context, content, time, Gravity.CENTER, 0, 0);
    }

    public static void showToastAtGravity(Activity context, String content,
                                          int time, int gravity, int xOffset, int yOffset) {
        // Errors from creating or showing the toast are caught and dropped, so a failed toast
        // never reaches the caller.
        try {
            Toast toast = Toast.makeText(context, content, time);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showToastResource(Context context, int resId) {
        Toast toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
