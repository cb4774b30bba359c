/*
 * Gives code outside this package the package-private Gson packet types through the PacketFactory
 * interface.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;

public class JsonPacketFactory implements PacketFactory {

    @Override
    public Packet newKv() {
        return new JsonPacketObject();
    }

    @Override
    public PacketArray newKvArray() {
        return new JsonPacketArray();
    }
}
