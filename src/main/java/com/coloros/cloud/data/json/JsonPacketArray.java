/*
 * A PacketArray backed by a Gson JsonArray whose elements are the JsonObjects inside
 * JsonPacketObject wrappers.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class JsonPacketArray implements PacketArray<JsonElement> {
    private JsonArray jsonArray;

    public JsonPacketArray() {
        jsonArray = new JsonArray();
    }

    @Override
    public void add(Packet ele) {
        // Only JsonPacketObject packets are added; any other Packet is ignored without an error.
        if ((ele instanceof JsonPacketObject)) {
            jsonArray.add(((JsonPacketObject) ele).jsonObject);
        }
    }

    @Override
    public Packet get(int index) {
        // An index out of range throws from JsonArray.get.
        JsonElement element = jsonArray.get(index);
        JsonPacketObject kv = new JsonPacketObject();
        // An element that is not an object gives an empty packet, not null.
        if (element.isJsonObject()) {
            kv.jsonObject = element.getAsJsonObject();
        }
        return kv;
    }

    @Override
    public boolean remove(Packet ele) {
        if ((ele instanceof JsonPacketObject)) {
            // Removes the first element equal to the wrapped JsonObject; any other Packet type
            // returns false.
            return jsonArray.remove(((JsonPacketObject) ele).jsonObject);
        }
        return false;
    }

    @Override
    public int size() {
        return jsonArray.size();
    }

    @Override
    public String toString() {
        return jsonArray.toString();
    }

    @Override
    public PacketArray<JsonElement> parse(JsonElement jarr) {
        // Throws ClassCastException if jarr is not a JsonArray; the array is kept, not copied, so
        // edits through this wrapper change the caller's array.
        jsonArray = (JsonArray)jarr;
        return this;
    }

    @Override
    public JsonElement toT() {
        return jsonArray;
    }
}
