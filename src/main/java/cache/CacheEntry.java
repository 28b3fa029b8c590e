package cache;

/** A memory cache hit. */
public final class CacheEntry {
}
