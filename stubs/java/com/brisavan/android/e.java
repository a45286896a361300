/*
 * Stands in for the push client's notification settings: keeps the context and the icons that
 * notifications would use. Nothing is shown, since no push arrives.
 */
package com.brisavan.android;

import android.content.Context;
import android.graphics.Bitmap;

public final class e {

    /** The one settings object. */
    public static final e a = new e();

    private Context context;
    private int smallIcon;
    private Bitmap largeIcon;

    private e() {
    }

    public synchronized void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void a(int smallIconRes) {
        smallIcon = smallIconRes;
    }

    public synchronized void a(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public synchronized int getSmallIcon() {
        return smallIcon;
    }

    public synchronized Bitmap getLargeIcon() {
        return largeIcon;
    }
}
