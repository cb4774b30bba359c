/*
 * Static holder of the URL factories. getInstance() always returns the release factory, and the
 * private constructor throws, so the class is never instantiated.
 */
package com.coloros.cloud.protocol;

/**
 * Utility class to create URL according to biz operation.
 */
public abstract class DefaultURLFactory {
    private static final URLFactory sDebugInstance = new DebugURLFactory();
    private static final URLFactory sReleaseInstance = new ReleaseURLFactory();

    private DefaultURLFactory() {
        throw new RuntimeException("Do not initiate instance of this class!");
    }

    public static URLFactory getInstance() {
        return sReleaseInstance;
    }
}
