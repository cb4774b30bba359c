/*
 * Static helpers that append booleans, ints or strings to a caller's StringBuilder, plus a helper
 * that calls FlowKt.noImpl.
 */
package app.sync.util;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class FlowNoImplHelper {
    /**
     * Example: true, " / ", false appends "true / false" and returns the whole builder text,
     * including anything appended earlier.
     */
    public static String appendBooleans(StringBuilder sb, boolean first, String str, boolean second) {
        sb.append(first);
        sb.append(str);
        sb.append(second);
        return sb.toString();
    }

    /**
     * The new exception is returned only if FlowKt.noImpl() returns normally, and the caller is
     * left to throw it.
     */
    public static KotlinNothingValueException throwNotImplemented() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }

    public static void appendInts(StringBuilder sb, int n, String s, int n2, String s2) {
        sb.append(n);
        sb.append(s);
        sb.append(n2);
        sb.append(s2);
    }

    public static void appendStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
