/*
 * Owns a worker executor and a BitmapCache and tears both down together.
 */
package com.velnorel.lemon.cache;

import java.util.concurrent.ExecutorService;

public class ExecutorManager {
    private ExecutorService executor;
    private BitmapCache bitmapCache;

    /**
     * Interrupts running tasks, recycles the cached bitmaps, and nulls both fields, so a repeat
     * call does nothing.
     */
    public void shutdown() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
        if (this.bitmapCache != null) {
            this.bitmapCache.recycleAll();
            this.bitmapCache = null;
        }
    }

}
