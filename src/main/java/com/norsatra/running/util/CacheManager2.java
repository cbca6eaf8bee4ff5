package com.norsatra.running.util;

import java.util.HashMap;
import java.util.Map;

/** In-memory cache for the running process (e.g. the current location). */
public class CacheManager2 {
    private static final CacheManager2 instance = new CacheManager2();
    private final Map<String, Object> map = new HashMap<>();

    public static CacheManager2 getInstance() {
        return instance;
    }

    public static CacheManager2 getCache() {
        return instance;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }
}
