/*
 * Forwards to Map.getOrDefault, which returns defaultValue when the key has no mapping.
 */
package com.nearme.note.util;

import androidx.annotation.NonNull;

import java.util.Map;

public class MapCompat {

    private MapCompat() {

    }

    public static <K, V> V getOrDefault(@NonNull final Map<K, V> map, final K key, V defaultValue) {
        return map.getOrDefault(key, defaultValue);
    }
}
