/*
 * A Packet backed by a Gson JsonObject. Putters write properties straight into the object, and
 * nested packets and arrays are stored as their backing JsonElement. Each getter looks the key up
 * once through getJsonElement and converts the result. A missing key gives -1 for int and long and
 * null for every other getter, so callers that must tell a stored -1 from absence should check
 * keySet.
 */
package com.coloros.cloud.data.json;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class JsonPacketObject implements Packet<JsonElement> {
    /**
     * Public so that JsonPacketArray and getKV can read the backing object and replace it
     * directly.
     */
    public JsonObject jsonObject;

    public JsonPacketObject() {
        jsonObject = new JsonObject();
    }

    /**
     * Returns null only for a missing key; a key stored as JSON null returns a JsonNull element.
     */
    private JsonElement getJsonElement(String key) {
        if (jsonObject.has(key)) {
            return jsonObject.get(key);
        } else {
            return null;
        }
    }

    @Override
    public void putInt(String key, int value) {
        jsonObject.addProperty(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        jsonObject.addProperty(key, value);
    }

    @Override
    public void putString(String key, String value) {
        jsonObject.addProperty(key, value);
    }

    /**
     * A null Boolean is stored as JSON null; getBoolean then throws for that key instead of
     * returning null.
     */
    @Override
    public void putBoolean(String key, Boolean value) {
        jsonObject.addProperty(key, value);
    }

    @Override
    public void putNumber(String key, Number value) {
        jsonObject.addProperty(key, value);
    }

    @Override
    public void putKV(String key, Packet<JsonElement> KV) {
        // Stores the nested packet's own element, so later changes to KV also appear in this
        // object.
        jsonObject.add(key, KV.toT());
    }

    @Override
    public void putKVAsArray(String key, PacketArray<JsonElement> kvArray) {
        jsonObject.add(key, kvArray.toT());
    }

    @Override
    public int getInt(String key) {
        JsonElement element = getJsonElement(key);
        // A present value that is not numeric, including JSON null, makes getAsInt throw instead
        // of returning -1.
        return (element != null)? element.getAsInt() : -1;
    }

    @Override
    public long getLong(String key) {
        JsonElement element = getJsonElement(key);
        return (element != null)? element.getAsLong() : -1L;
    }

    @Override
    public String getString(String key) {
        JsonElement element = getJsonElement(key);
        // Unlike the other getters, this one treats JSON null the same as a missing key.
        return (element == null || element.isJsonNull()) ? null : element.getAsString();
    }

    @Override
    public Boolean getBoolean(String key) {
        JsonElement element = getJsonElement(key);
        return (element != null) ? element.getAsBoolean() : null;
    }

    @Override
    public Number getNumber(String key) {
        JsonElement element = getJsonElement(key);
        return (element != null) ? element.getAsNumber() : null;
    }

    @Override
    public Packet<JsonElement> getKV(String key) {
        JsonElement element = getJsonElement(key);
        // A value that is not an object, such as an array or a string, gives null; the returned
        // wrapper shares the nested object.
        if (element != null && element.isJsonObject()) {
            JsonPacketObject kv = new JsonPacketObject();
            kv.jsonObject = element.getAsJsonObject();
            return kv;
        } else {
            return null;
        }
    }

    @Override
    public PacketArray<JsonElement> getKVAsArray(String key) {
        try {
            JsonElement element = getJsonElement(key);
            // Returns null unless the key holds a JSON array; the new wrapper shares that array
            // rather than copying it.
            if (element != null && element.isJsonArray()) {
                JsonArray jes = element.getAsJsonArray();
                if (jes != null) {
                    JsonPacketArray ret = new JsonPacketArray();
                    ret.parse(jes);
                    return ret;
                }
            }
        } catch (IllegalStateException e) {
            // do nothing
        }
        return null;
    }

    @Override
    public Set<String> keySet() {
        // Copies the keys into a new HashSet, so changing the returned set does not touch the JSON
        // object.
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        int size = entries.size();
        Map.Entry<String, JsonElement>[] arrEntries = new Map.Entry[size];
        entries.toArray(arrEntries);

        Set<String> keys = new HashSet<String>(size);
        for (int i=0; i<size; ++i) {
            keys.add(arrEntries[i].getKey());
        }
        return keys;
    }

    @Override
    public Packet<JsonElement> parse(JsonElement json) {
        // Throws ClassCastException if json is not a JsonObject; the object is kept, not copied,
        // so later puts change the caller's object.
        jsonObject = (JsonObject)json;
        return this;
    }

    @Override
    public JsonObject toT() {
        return jsonObject;
    }
}
