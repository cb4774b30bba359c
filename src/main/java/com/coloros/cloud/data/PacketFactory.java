/*
 * Creates empty key-value packets and packet arrays for a single backing format.
 */
package com.coloros.cloud.data;

public interface PacketFactory {
    Packet newKv();
    PacketArray newKvArray();
}
