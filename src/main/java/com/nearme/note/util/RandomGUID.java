package com.nearme.note.util;

import java.util.UUID;

/**
 * A new guid for a note or a notebook, in the form the app stores them: the UUID with its dashes
 * turned into underscores.
 */
public final class RandomGUID {
    private RandomGUID() {
    }

    public static String createGuid() {
        // Always 36 characters: hex groups of 8, 4, 4, 4 and 12 joined by underscores.
        return UUID.randomUUID().toString().replace('-', '_');
    }
}
