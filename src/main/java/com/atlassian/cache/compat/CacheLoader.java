package com.atlassian.cache.compat;

import javax.annotation.Nonnull;

/** Computes the value of a key that a cache does not hold. */
public interface CacheLoader<K, V> {
    /**
     * MemoryCache calls this only for a missing, non-null key.
     */
    V load(@Nonnull K key);
}
