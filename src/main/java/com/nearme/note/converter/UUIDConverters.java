package com.nearme.note.converter;

import java.util.UUID;

/**
 * UUIDs as the sync protocol and the database write them: their standard text form.
 */
public final class UUIDConverters {
    private UUIDConverters() {
    }

    /**
     * Null for null, an empty or a malformed text.
     */
    public static UUID stringToUUID(String value) {
        // Empty text is treated like null, so neither reaches UUID.fromString.
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Malformed text returns null instead of throwing, so a bad value reads as missing.
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Null maps to null, the inverse of stringToUUID.
     */
    public static String UUIDToString(UUID uuid) {
        return uuid == null ? null : uuid.toString();
    }
}
