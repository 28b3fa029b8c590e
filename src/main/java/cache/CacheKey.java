package cache;

/** A memory cache key, equal by value. */
public record CacheKey(String key) {
}
