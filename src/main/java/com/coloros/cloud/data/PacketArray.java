/*
 * An ordered list of Packet objects, stored as a tree of type T.
 */
package com.coloros.cloud.data;

public interface PacketArray<T> {
    void add(Packet ele);
    Packet get(int index);
    boolean remove(Packet ele);
    int size();
    PacketArray<T> parse(T jarr);
    T toT();
}
