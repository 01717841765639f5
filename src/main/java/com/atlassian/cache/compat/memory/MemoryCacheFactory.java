/*
 * Keeps one cache per name; the first call for a name sets its loader, and later calls return that
 * cache, ignoring their loader.
 */
package com.atlassian.cache.compat.memory;

import com.atlassian.cache.compat.Cache;
import com.atlassian.cache.compat.CacheLoader;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Makes in-memory caches and hands back the same cache for the same name. */
public class MemoryCacheFactory {
    private final ConcurrentMap<String, Cache<?, ?>> caches = new ConcurrentHashMap<>();

    public <K, V> Cache<K, V> getCache(String name) {
        return getCache(name, null);
    }

    @SuppressWarnings("unchecked")
    public <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader) {
        // The cast is unchecked, so K and V are not compared with those of the first call.
        return (Cache<K, V>) caches.computeIfAbsent(name, n -> new MemoryCache<>(loader));
    }
}
