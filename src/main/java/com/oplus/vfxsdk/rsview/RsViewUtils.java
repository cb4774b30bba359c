/*
 * Declares a final class with no fields, methods or behavior.
 */
package com.oplus.vfxsdk.rsview;

public final class RsViewUtils {
}
