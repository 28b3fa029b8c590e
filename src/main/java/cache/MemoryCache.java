/*
 * Bitmap cache keyed by CacheKey: look up an entry, or store a bitmap with its sampled flag.
 */
package cache;

import android.graphics.Bitmap;

public interface MemoryCache {
    CacheEntry getCachedEntry(CacheKey key);

    void putBitmap(CacheKey key, Bitmap bitmap, boolean isSampled);
}
