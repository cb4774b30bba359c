/*
 * Wraps an item id and its global id in a key-value packet from the given factory, then gathers
 * such packets into one array packet from the same factory, ready to be sent as the confirmation.
 */
package com.coloros.cloud.utils;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;

import java.util.List;

/**
 * Builds the per-item results that are confirmed back to the server: itemId and globalId pairs.
 */
public final class PacketUtils {
    private PacketUtils() {
    }

    @SuppressWarnings("unchecked")
    public static Packet<String> packResult(String itemId, String globalId, PacketFactory factory) {
        Packet<String> packet = factory.newKv();
        packet.putString("itemId", itemId);
        packet.putString("globalId", globalId);
        return packet;
    }

    public static PacketArray<?> toArray(List<? extends Packet<?>> packets, PacketFactory factory) {
        // Packets go in the list's order, and an empty list gives an empty array.
        PacketArray<?> array = factory.newKvArray();
        for (Packet<?> packet : packets) {
            array.add(packet);
        }
        return array;
    }
}
