/*
 * Stand-in for the vendor OS SDK's build info (com.oplus.os.OplusBuild), which no registry serves.
 * It answers as a device without the vendor OS: version 0, no release name.
 */
package com.oplus.os;

public class OplusBuild {
    public static class VERSION {
        public static final String RELEASE = null;
        public static final int SDK_VERSION = 0;
    }

    public static int getOplusOSVERSION() {
        return 0;
    }
}
