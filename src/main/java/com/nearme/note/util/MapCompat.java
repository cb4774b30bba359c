package com.nearme.note.util;

import d.b.o0;

import java.util.Map;

public class MapCompat {

    private MapCompat() {

    }

    /**
     * Map.getOrDefault needs Android API 24 or newer; map must not be null.
     */
    public static <K, V> V getOrDefault(@o0 final Map<K, V> map, final K key, V defaultValue) {
        return map.getOrDefault(key, defaultValue);
    }
}
