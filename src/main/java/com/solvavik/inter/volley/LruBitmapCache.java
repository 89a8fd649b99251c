/*
 * Limits the cache by kilobytes rather than by entry count: the constructor sets the budget, and
 * sizeOf charges each bitmap by its byte count.
 */
package com.solvavik.inter.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of decoded bitmaps keyed by text (the resource id), sized to an eighth of the
 * memory the VM may use.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache() {
        super(getDefaultCacheSize());
    }

    private static int getDefaultCacheSize() {
        // Example: a 64 MB heap limit gives 65536 KB, so the budget is 8192 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Math.max keeps the size at least 1, since LruCache rejects a non-positive maximum.
        return Math.max(1, maxMemory / 8);
    }

    /** Size of an entry in kilobytes. */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    public Bitmap getBitmap(String key) {
        // A null key returns null instead of reaching LruCache.get, which rejects null keys.
        return key != null ? get(key) : null;
    }
}
