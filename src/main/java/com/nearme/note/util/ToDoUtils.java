package com.nearme.note.util;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketFactory;
import com.nearme.note.converter.UUIDConverters;
import com.nearme.note.model.ToDo;

import java.util.Date;

/**
 * To-dos in the older cloud protocol's packets.
 */
public final class ToDoUtils {
    private ToDoUtils() {
    }

    /**
     * 0 or less means the time isn't set.
     */
    public static Date timestampToDate(long timestamp) {
        // This reverses time(): a null date written as 0 reads back as null, not as the epoch.
        return timestamp > 0 ? new Date(timestamp) : null;
    }

    /**
     * Null dates go into the packet as 0, which timestampToDate turns back into null.
     */
    private static long time(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * The packet that a backup sends for a to-do, with the keys that a recovery reads back.
     */
    @SuppressWarnings("unchecked")
    public static Packet<String> toPacket(PacketFactory factory, ToDo toDo) {
        Packet<String> packet = factory.newKv();
        packet.putString("itemId", UUIDConverters.UUIDToString(toDo.getLocalId()));
        packet.putString("globalId", UUIDConverters.UUIDToString(toDo.getGlobalId()));
        packet.putString("content", toDo.getContent());
        packet.putLong("update_time", time(toDo.getUpdateTime()));
        packet.putLong("create_time", time(toDo.getCreateTime()));
        packet.putLong("alarm_time", time(toDo.getAlarmTime()));
        packet.putLong("finish_time", time(toDo.getFinishTime()));
        // The null check keeps toString off a missing extra; the key is then written with a null
        // value.
        packet.putString("extra", toDo.getExtra() == null ? null : toDo.getExtra().toString());
        return packet;
    }
}
