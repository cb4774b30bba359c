/*
 * Declares static native queries, keyed by an engine instance handle, that return a paint count
 * and an info string.
 */
package com.valberen.vfxsdk.doodleengine;

public class NativeTrack {
    public static native int getPaintsCount(long instance);

    public static native String getDCSInfo(long instance);
}
