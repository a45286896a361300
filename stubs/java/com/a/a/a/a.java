/*
 * Stands in for the initialisation call of an unnamed outside SDK that the app makes at start:
 * it only logs.
 */
package com.a.a.a;

import android.content.Context;
import android.util.Log;

public final class a {

    private a() {
    }

    public static void a(Context context, Object first, Object second) {
        Log.i("OutsideSdk", "init " + context.getPackageName() + " (stand-in, does nothing)");
    }
}
