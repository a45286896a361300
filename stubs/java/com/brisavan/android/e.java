/*
 * Stands in for the push client's notification settings. No push arrives, so no notification is
 * shown and the settings (context, icons) are taken and not kept.
 */
package com.brisavan.android;

import android.content.Context;
import android.graphics.Bitmap;

public final class e {

    /** The one settings object. */
    public static final e a = new e();

    private e() {
    }

    public void a(Context context) {
    }

    public void a(int smallIconRes) {
    }

    public void a(Bitmap largeIcon) {
    }
}
