package com.nearme.note.data;

/**
 * A note of the old (plain text) kind. The to-dos use its text rule: what counts as an emoji
 * character.
 */
public class NoteInfo {

    /** Whether [ch] is part of an emoji (a surrogate or a symbol of the emoji ranges). */
    public static boolean isEmojiCharacter(char ch) {
        return !(ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD
                || (ch >= 0x20 && ch <= 0xD7FF)
                || (ch >= 0xE000 && ch <= 0xFFFD));
    }
}
