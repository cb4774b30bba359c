// Stand-in for the doodle engine SDK (outside code): the toolkit's global pen settings. The first commit's
// src/main/java/.../toolkit/Toolkit.kt (its file-level helpers, class ToolkitKt) is in the build beside it.
package com.valberen.vfxsdk.doodleengine.toolkit;

public final class Toolkit {
    private static boolean fixed = false;
    private static boolean otherPenSp = true;

    private Toolkit() {
    }

    /** The toolkit keeps its pens in one fixed set. */
    public static void setFixedMode() {
        fixed = true;
    }

    public static void setFixedMode(boolean fixedMode) {
        fixed = fixedMode;
    }

    public static void setOtherPenSpEnable(boolean enable) {
        otherPenSp = enable;
    }
}
