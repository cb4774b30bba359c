/*
 * Prefixes every tag with "Notes " before passing it on, whatever logger it came from. A null tag
 * becomes "Notes null" through string concatenation.
 */
package com.oplus.note.logger.internal;

import com.oplus.note.logger.LogSink;

/**
 * Puts the app's name before the tag of the untagged general logger, so its lines can be found
 * among the others ("Notes Sync").
 */
public final class TagPrefixer extends LogSink {
    private static final String PREFIX = "Notes ";

    @Override
    public void handle(int priority, String tag, String msg) {
        super.handle(priority, PREFIX + tag, msg);
    }
}
