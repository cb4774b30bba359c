package com.nearme.note.util;

public class FolderNameUtils {
    /**
     * Returns the first non-blank line with its spaces trimmed, or an empty string when every line
     * is blank; content must not be null.
     */
    public static String dealWithEnter(String content) {
        String s = content.trim();

        String[] split = s.split("\n");

        // Returns the first line that is not blank
        for (String line : split) {
            line = line.trim();

            if (!line.isEmpty()) {
                return line;
            }
        }

        return "";
    }
}
