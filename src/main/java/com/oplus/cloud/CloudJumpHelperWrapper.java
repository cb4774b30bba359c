/*
 * Builds an explicit intent for the cloud app's package, carrying the module as an extra, and
 * starts it from the given activity. Each jump returns whether an activity was started.
 */
package com.oplus.cloud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Opens the system cloud app's pages for the note module; nothing happens on a device without it.
 */
public final class CloudJumpHelperWrapper {
    private static final String CLOUD_PACKAGE = "com.heytap.cloud";
    private static final String ACTION_NOTE_SETTING = "com.heytap.cloud.action.NOTE_SETTING";
    private static final String ACTION_MAIN = "com.heytap.cloud.action.CLOUD_MAIN";
    private static final String EXTRA_MODULE = "module";

    private CloudJumpHelperWrapper() {
    }

    public static boolean jumpCloudNote(boolean fromNote, Activity activity, String module) {
        return start(activity, ACTION_NOTE_SETTING, module);
    }

    public static boolean jumpMain(Activity activity, String module) {
        return start(activity, ACTION_MAIN, module);
    }

    private static boolean start(Activity activity, String action, String module) {
        Intent intent = new Intent(action).setPackage(CLOUD_PACKAGE).putExtra(EXTRA_MODULE, module);
        // Checks that the intent resolves before starting it, so a device without the cloud app
        // returns false instead of throwing; the catch covers an activity that disappears in
        // between.
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
