/*
 * Stores values in a concurrent map; without a loader, get returns only what put stored, and with
 * one, a missing key is loaded and kept.
 */
package com.atlassian.cache.compat.memory;

import com.atlassian.cache.compat.Cache;
import com.atlassian.cache.compat.CacheLoader;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** An in-memory cache; with a loader, it loads and keeps missing values. */
class MemoryCache<K, V> implements Cache<K, V> {
    private final ConcurrentMap<K, V> internalCache = new ConcurrentHashMap<>();
    private final CacheLoader<K, V> loader;

    MemoryCache(CacheLoader<K, V> loader) {
        this.loader = loader;
    }

    @Override
    public V get(K key) {
        // computeIfAbsent calls the loader only on a miss; a null result is not stored, so that
        // key loads again next time.
        return loader == null ? internalCache.get(key) : internalCache.computeIfAbsent(key, loader::load);
    }

    @Override
    public void put(K key, V value) {
        internalCache.put(key, value);
    }

    @Override
    public Collection<K> getKeys() {
        return internalCache.keySet();
    }
}
