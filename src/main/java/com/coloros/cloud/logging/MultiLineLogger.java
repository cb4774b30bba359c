package com.coloros.cloud.logging;

/**
 * Splits a message into its lines, and lines longer than logcat takes into pieces, and passes
 * each piece on under the same tag.
 */
public class MultiLineLogger extends LinkedLogger {
    private static final int MAX_LENGTH = 4000;

    @Override
    public void log(int priority, String tag, String message) {
        for (String line : message.split("\n")) {
            // The start == 0 test makes an empty line pass on once. A 9000-character line goes out
            // as 4000, 4000 and 1000.
            for (int start = 0; start < line.length() || start == 0; start += MAX_LENGTH) {
                mNext.log(priority, tag, line.substring(start, Math.min(line.length(), start + MAX_LENGTH)));
            }
        }
    }
}
