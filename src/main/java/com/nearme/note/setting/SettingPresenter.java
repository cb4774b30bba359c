package com.nearme.note.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.heytap.cloud.sdk.base.CloudStatusHelper;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.util.AppExecutors;

/**
 * Reads the note module's cloud sync setting, kept by the system cloud app.
 */
public final class SettingPresenter {
    /** The system cloud app, which owns the note sync setting. */
    public static final String KEKECLOUD_TARGET_PKG_NAME = "com.heytap.cloud";
    private static final String ACTION_NOTE_SETTING = "com.heytap.cloud.action.NOTE_SETTING";

    private SettingPresenter() {
    }

    /**
     * True when the cloud app is there to show the note sync setting; otherwise the app's own
     * settings screen is used.
     */
    public static boolean isCloudSettingSupport(Context context) {
        // A null context counts as unsupported.
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_NOTE_SETTING).setPackage(KEKECLOUD_TARGET_PKG_NAME);
        // Resolving checks for a matching activity without starting it. Null means no installed
        // app handles the action in that package.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * One of NoteSyncProcess.NOTE_SETTING_CLOUD_SYNC_CLOSE, _UNLIMITED or _WLAN.
     */
    public static int queryNoteSyncCloudState(Context context) {
        // Call this off the main thread; queryNoteSyncCloudStateTask runs it on the disk-IO
        // executor.
        return CloudStatusHelper.queryFromServer(context, NoteSyncProcess.CLOUD_SETTING_MODULE_NOTE,
                CloudStatusHelper.KEY_SYNC_SWITCH_STATE);
    }

    /**
     * Queries off the main thread and hands the state to the callback on the main thread.
     */
    public static void queryNoteSyncCloudStateTask(Context context, NoteSyncProcess.CloudSyncStateCallback callback) {
        // With a null context or callback nothing runs, and the callback is never called.
        if (context == null || callback == null) {
            return;
        }
        // Only the application context goes to the background task, so a closing activity isn't
        // held by it.
        Context app = context.getApplicationContext();
        AppExecutors.getInstance().executeCommandInDiskIO(() -> {
            int state = queryNoteSyncCloudState(app);
            // Posted to the main looper so the callback may update views.
            new Handler(Looper.getMainLooper()).post(() -> callback.refreshViewState(state));
        });
    }
}
