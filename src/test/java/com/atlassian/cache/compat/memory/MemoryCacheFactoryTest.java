/*
 * Tests MemoryCacheFactory through the Cache interface. Plain caches hold only what was put, and
 * loader-backed caches compute a missing value once and then keep it. One factory returns the same
 * cache for the same name, while a separate factory does not share it. Helpers build each cache
 * from a new factory, check it starts empty, and use reflection to inspect a private internalCache
 * field.
 */
package com.atlassian.cache.compat.memory;

import com.atlassian.cache.compat.Cache;
import com.atlassian.cache.compat.CacheLoader;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import org.junit.Test;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.instanceOf;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.Assert.assertThat;

public class MemoryCacheFactoryTest {
    /**
     * Here, we test that a value put into a cache returned by the {@link MemoryCacheFactory} can be read back.
     */
    @Test
    public void testSimpleCache() {
        Cache<Long, String> cache = makeSimpleCache();
        cache.put(4L, "1");
        assertThat(cache.get(4L), equalTo("1"));
    }

    @Test
    public void testComputingCache() {
        Cache<Long, String> cache = makeComputingCache();
        // The loader returns key.toString(), so get(4L) on an empty cache loads "4".
        assertThat(cache.get(4L), equalTo("4"));
    }

    @Test
    public void testSimpleCacheHoldsOnlyWhatWasPut() {
        Cache<Long, String> cache = makeSimpleCache();
        cache.put(4L, "1");
        // A miss on a cache without a loader returns null and adds no key, so getKeys still holds
        // just 4L.
        assertThat(cache.get(5L), nullValue());
        assertThat(cache.getKeys(), contains(4L));
    }

    @Test
    public void testComputingCacheKeepsValuesAndLoadsOnce() {
        final AtomicInteger loads = new AtomicInteger();
        // The loader returns the running load count as text, so the first load gives "1"; a second
        // load would give "2", which the repeated get rules out.
        Cache<Long, String> cache = new MemoryCacheFactory().getCache("mycache", key -> loads.incrementAndGet() + "");
        assertThat(cache.get(4L), equalTo("1"));
        assertThat(cache.get(4L), equalTo("1"));
        assertThat(loads.get(), equalTo(1));
    }

    @Test
    public void testSameCacheForSameName() {
        MemoryCacheFactory factory = new MemoryCacheFactory();
        factory.getCache("mycache").put(1L, "1");
        assertThat(factory.<Long, String>getCache("mycache").get(1L), equalTo("1"));
        assertEmpty(factory.getCache("other"));
        // Caches are per factory instance, so a new factory's "mycache" starts empty.
        assertEmpty(new MemoryCacheFactory().getCache("mycache"));
    }

    @Test
    public void testInternalCacheIsConcurrentMap() throws Exception {
        assertCacheInstanceOf(makeSimpleCache(), ConcurrentMap.class);
    }

    protected Cache<Long, String> makeSimpleCache() {
        MemoryCacheFactory factory = new MemoryCacheFactory();
        final Cache<Long, String> cache = factory.getCache("mycache");
        assertEmpty(cache);

        return cache;
    }

    protected Cache<Long, String> makeComputingCache() {
        MemoryCacheFactory factory = new MemoryCacheFactory();
        final Cache<Long, String> cache = factory.getCache("mycache", new CacheLoader<Long, String>() {
            @Override
            public String load(@Nonnull Long key) {
                return key.toString();
            }
        });
        assertEmpty(cache);

        return cache;
    }

    protected static <K,V> void assertEmpty(Cache<K,V> cache) {
        assertThat(cache.getKeys(), empty());
    }

    protected void assertCacheInstanceOf(Cache cache, Class<?> aClass) throws Exception {
        // getDeclaredField looks only at the concrete cache class and throws NoSuchFieldException
        // if it declares no internalCache field, failing the test.
        Field internalCacheField = cache.getClass().getDeclaredField("internalCache");
        internalCacheField.setAccessible(true);
        assertThat(internalCacheField.get(cache), instanceOf(aClass));
    }
}
