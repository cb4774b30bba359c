/*
 * Holds six download address constants. Each is computed once, when the class initializes, by the
 * same static call, so every read returns that value.
 */
package com.oplus.pay.opensdk.download;

public final class DownloadConstants {
    public static final String firstAddress = androidx.appcompat.widget.g.b("");
    public static final String secondAddress = androidx.appcompat.widget.g.b("");
    public static final String thirdAddress = androidx.appcompat.widget.g.b("");
    public static final String fourthAddress = androidx.appcompat.widget.g.b("");
    public static final String fifthAddress = androidx.appcompat.widget.g.b("");
    public static final String sixthAddress = androidx.appcompat.widget.g.b("");
}
