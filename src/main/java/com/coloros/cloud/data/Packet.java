/*
 * A key-value container that does not depend on a storage format, generic over the tree type T. It
 * has typed putters and getters, nested objects and arrays of objects. parse and toT convert to
 * and from T, and the value returned for a missing key depends on the implementation.
 */
package com.coloros.cloud.data;

import java.util.Set;

public interface Packet<T> {
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putString(String key, String value);
    void putBoolean(String key,Boolean value);
    void putNumber(String key, Number value);
    void putKV(String key, Packet<T> kv);
    void putKVAsArray(String key, PacketArray<T> kvArray);

    int getInt(String key);
    long getLong(String key);
    String getString(String key);
    Boolean getBoolean(String key);
    Number getNumber(String key);
    Packet<T> getKV(String key);
    PacketArray<T> getKVAsArray(String key);

    Set<String> keySet();

    Packet<T> parse(T json);
    T toT();
}
