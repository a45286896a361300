/*
 * Holds bitmaps by key through references, with a per-key timestamp map, and can recycle them all
 * at once.
 */
package com.velnorel.lemon.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Map;
import java.util.Set;

public class BitmapCache {
    private Map<String, Reference<Bitmap>> bitmaps;
    private Map<String, Long> timestamps;

    /**
     * Recycles every bitmap that is still reachable and not yet recycled, skipping cleared
     * references. It then empties both maps, but clears timestamps outside the lock.
     */
    public void recycleAll() {
        Set<Map.Entry<String, Reference<Bitmap>>> entries = bitmaps.entrySet();
        synchronized (this.bitmaps) {
            for (Map.Entry<String, Reference<Bitmap>> entry : entries) {
                Reference<Bitmap> value = entry.getValue();
                if (value != null) {
                    Bitmap bitmap = value.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            this.bitmaps.clear();
        }
        this.timestamps.clear();
    }
}
