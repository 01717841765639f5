package com.atlassian.cache.compat;

import java.util.Collection;

/** A cache of values by key. */
public interface Cache<K, V> {
    /**
     * An implementation may return null for a key it does not hold.
     */
    V get(K key);

    void put(K key, V value);

    /** The keys the cache holds now. */
    Collection<K> getKeys();
}
