/*
 * Shows toasts in two ways. The static long toast is queued along with any others. The short toast
 * belongs to the shared instance and cancels the one shown before it, so quick repeated calls
 * replace the text instead of piling up. A null context shows nothing.
 */
package com.velnorel.lemon.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper instance;
    private long lastTime = 0l;
    private Toast toast;

    /**
     * Lazily creates the one shared instance. Keeping a single instance is what lets
     * showShortToast cancel a toast that another caller started.
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public static void showLongToast(Context context, String text){
        if (null != context) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public void showShortToast(Context context, String text){
        if (context != null) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
