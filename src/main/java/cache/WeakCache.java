/*
 * Maps keys to weakly held bitmaps behind synchronized access, so a cached bitmap stays only while
 * something else holds it strongly.
 */
package cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Keeps bitmaps weakly under their keys. */
public final class WeakCache {
    /**
     * Weak references let the collector reclaim a bitmap; its key stays in the map after that.
     */
    private final Map<CacheKey, WeakReference<Bitmap>> entries = new HashMap<>();

    public synchronized void put(CacheKey key, Bitmap bitmap, boolean isSampled, int size) {
        entries.put(key, new WeakReference<>(bitmap));
    }

    public synchronized Bitmap get(CacheKey key) {
        WeakReference<Bitmap> entry = entries.get(key);
        // Null both for an unknown key and for a bitmap already collected.
        return entry == null ? null : entry.get();
    }
}
