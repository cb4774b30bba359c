/*
 * Links loggers into a chain in argument order and returns the given head. It returns null when
 * the head is null or the list is null or empty.
 */
package com.coloros.cloud.logging;

public final class LoggerBuilder {
    private LoggerBuilder() {
    }

    public static WrapperLogger build(WrapperLogger first,
                                      LinkedLogger... nextCrumbs) {
        // The cast holds because internalBuild returns its own first argument.
        return (WrapperLogger) internalBuild(first, nextCrumbs);
    }

    private static AbstractWrapperLogger internalBuild(AbstractWrapperLogger first,
                                                       LinkedLogger... nextCrumbs) {
        if (first != null && nextCrumbs != null && nextCrumbs.length != 0) {
            // A single logger only needs the head link.
            if (nextCrumbs.length == 1) {
                first.mNext = nextCrumbs[0];
                return first;
            } else {
                int index = 0;
                // Example: build(W, A, B) sets A.mNext = B, then W.mNext = A; B's mNext is left as
                // it was.
                for (; index < nextCrumbs.length - 1; index++) {
                    LinkedLogger current = nextCrumbs[index];
                    current.mNext = nextCrumbs[index + 1];
                }
                first.mNext = nextCrumbs[0];
                return first;
            }
        } else {
            return null;
        }
    }

    public static DebugWrapperLogger build(DebugWrapperLogger first, LinkedLogger... nextCrumbs) {
        return (DebugWrapperLogger) internalBuild(first, nextCrumbs);
    }

}
