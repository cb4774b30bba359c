/*
 * Tracks the note cloud-sync switch for one Activity and reports it through CloudSyncStateCallback
 * as one of the integer state codes below. When AndroidVersionUtils.isHigherAndroidQ() is false,
 * the state arrives by broadcast into StateChangeReceiver. Otherwise a CloudStatusHelperWrapper
 * observer is registered, and the state can also be read on demand as a map by
 * getCloudSwitchStatusAndroidQ. registerStateReceiver is expected before release, which
 * unregisters, clears the weak Activity reference and drops the callback so that later events go
 * nowhere. Static helpers decide whether sync is closed or allows mobile data, and open the cloud
 * note list or settings screens, choosing an explicit intent or a wrapper jump by the same version
 * check.
 */
package com.nearme.note.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.coloros.note.R;
import com.nearme.note.MyApplication;
import com.nearme.note.setting.SettingPresenter;
import com.nearme.note.setting.SettingsActivity;
import com.nearme.note.util.AndroidVersionUtils;
import com.nearme.note.util.ConfigUtils;
import com.nearme.note.util.NavigateUtils;
import com.oplus.cloud.CloudJumpHelperWrapper;
import com.oplus.cloud.CloudStatusHelperWrapper;
import com.oplus.cloudkit.util.SyncSwitchStateRepository;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.os.OsBrandUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NoteSyncProcess {
    public static final String CLOUD_SETTING_MODULE_NOTE = "note";
    public static final String CLOUD_SETTING_PARAM_EXTRE = "module";
    /**
     * Sync-state codes passed to refreshViewState: -1 default, 0 closed, 1 unlimited (the only
     * value isMobileNetSupport accepts), 2 WLAN, -2 error; the observer below drops -1 and -2.
     */
    public static final int NOTE_SETTING_CLOUD_SYNC_DEFAULT = -1;
    public static final int NOTE_SETTING_CLOUD_SYNC_CLOSE = 0;
    public static final int NOTE_SETTING_CLOUD_SYNC_UNLIMITED = 1;
    public static final int NOTE_SETTING_CLOUD_SYNC_WLAN = 2;
    public static final int NOTE_SETTING_SYNC_STATE_ERROR = -2;
    /**
     * Value of key_login_state meaning logged out; it equals NOTE_SETTING_CLOUD_SYNC_CLOSE (both
     * 0), so a status of 0 cannot tell logout from a closed switch.
     */
    public static final int CLOUD_LOGOUT = 0;

    public static final String CLOUD_SETTING_NOTE_SWITCH_STATE = "ocloud_note_switch_state";

    public static final String NOTE_SYNC_CLOUD_MODULE_NAME = "note";
    public static final String NOTE_SYNC_CLOUD_REQUEST_CODE = "11";
    public static final String ANDROID_Q_NOTE_OBSERVER_NOTE_SYNC = "/note/sync";

    private static final String TAG = "NoteSyncProcess";
    private static final String CLOUD_SYNC_STATE_NOT_SUPPORT = "UNSUPPORTED";
    /**
     * Extra keys read by StateChangeReceiver: a boolean sync-open flag and an int network type.
     */
    private static final String STATE_CLOUD_SYNC = "key_module_sync_state";
    private static final String STATE_AUTO_SYNC_NETWORK_TYPE = "key_sync_require_network_type";

    /**
     * Held weakly so this object does not keep the Activity alive; every use checks for a cleared
     * reference and returns early.
     */
    private WeakReference<Activity> mRefActivity;
    private NoteSyncProcess.CloudSyncStateCallback mCloudSyncStateCallback;
    private StateChangeReceiver mStateChangeReceiver;
    private CloudStatusHelperWrapper.CloudStatusObserverWrapper mCloudStatusObserver;

    public NoteSyncProcess(Activity activity, NoteSyncProcess.CloudSyncStateCallback callback) {
        mRefActivity = new WeakReference<>(activity);
        mCloudSyncStateCallback = callback;
    }

    /**
     * Lets ProxyCloudSyncStateCallback reach the callback currently held by a process; returns
     * null once release has run.
     */
    public static CloudSyncStateCallback getCloudSyncStateCallback(NoteSyncProcess process) {
        return process.mCloudSyncStateCallback;
    }

    /**
     * refreshViewState receives a state code or CLOUD_LOGOUT; refreshModuleState receives whether
     * the status was anything other than 0, see initSwitchState.
     */
    public interface CloudSyncStateCallback {
        void refreshViewState(int status);
        void refreshModuleState(boolean hasOpenSync);
    }

    @SuppressLint("WrongConstant")
    public void registerStateReceiver() {
        if (null != mRefActivity) {
            Activity activity = mRefActivity.get();
            if (null == activity) {
                return;
            }
            // This branch must match the one in unregisterStateReceiver so that the same kind of
            // listener that was added is the one removed.
            if (!AndroidVersionUtils.isHigherAndroidQ()) {
                // Set broadcast receiver for cloud
                try {
                    mStateChangeReceiver = new StateChangeReceiver();
                    activity.registerReceiver(mStateChangeReceiver, new IntentFilter(""), Context.RECEIVER_EXPORTED);
                } catch (Exception e) {
                    // Registration failures are logged and swallowed so the caller's setup
                    // continues without live updates.
                    LoggerTags.notes.error(TAG, "registerStateReceiver error e = " + e.getMessage());
                }
            } else {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread.
                mCloudStatusObserver = new CloudStatusHelperWrapper.CloudStatusObserverWrapper(new Handler()) {
                    @Override
                    public void onSwitchStateChange(int state) {
                        LoggerTags.appDefault.log(Log.DEBUG, TAG, "onSwitchStateChange state = " + state);
                        // -1 (default) and -2 (error) are not real switch positions and are
                        // dropped; other values reach the callback.
                        if (state != -1 && state != -2) {
                            if (mCloudSyncStateCallback != null) {
                                mCloudSyncStateCallback.refreshViewState(state);
                            }
                        }
                    }
                };
                CloudStatusHelperWrapper.registerCloudStatusChange(
                        activity, CLOUD_SETTING_MODULE_NOTE, mCloudStatusObserver);
            }
        }
    }

    /**
     * Reached only through release, which needs it to run before the Activity reference is
     * cleared.
     */
    private void unregisterStateReceiver() {
        if (null != mRefActivity) {
            Activity activity = mRefActivity.get();
            if (null == activity) {
                return;
            }
            if (!AndroidVersionUtils.isHigherAndroidQ()) {
                try {
                    if (null != mStateChangeReceiver) {
                        activity.unregisterReceiver(mStateChangeReceiver);
                    }
                } catch (Exception e) {
                    LoggerTags.notes.error(TAG, "registerStateReceiver error e = " + e.getMessage());
                }
            } else if (null != mCloudStatusObserver){
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "CloudStatusHelper.unRegisterCloudStatusChange");
                CloudStatusHelperWrapper.unRegisterCloudStatusChange(activity, mCloudStatusObserver);
            }
        }
    }

    public void switchSyncState(boolean state) {
    }

    /**
     * Queries the note sync switch state from the cloud status helper;
     * returns CLOUD_LOGOUT when the cloud account is logged out.
     */

    public static int getCloudSwitchStatusAndroidQ() {
        // Starts at 0 (closed), so a null map from queryAll reports closed.
        int status = 0;
        Map<String, Integer> stateCloud = CloudStatusHelperWrapper.queryAll(
                MyApplication.getAppContext(),
                NoteSyncProcess.CLOUD_SETTING_MODULE_NOTE
        );
        if (null != stateCloud) {
            Integer cloudLogState = stateCloud.get("key_login_state");
            // Logout takes priority over the switch value: with key_login_state equal to 0 the
            // method returns 0 at once.
            if (cloudLogState != null && cloudLogState == CLOUD_LOGOUT) {
                return cloudLogState;
            }
            Integer sate = stateCloud.get("key_sync_switch_state");
            // A missing switch key is treated as closed (0); otherwise the stored value passes
            // through, e.g. 2 for WLAN.
            status = (null == sate) ? NOTE_SETTING_CLOUD_SYNC_CLOSE : sate;
        }
        LoggerTags.notes.log(Log.DEBUG, TAG, "getCloudSwitchStatusAndroidQ state = " + status);
        return status;
    }

    public static boolean isMobileNetSupport(Context context) {
        int state;
        // Same version split as receiver registration: the settings query on one side, the cloud
        // status map on the other.
        if (!AndroidVersionUtils.isHigherAndroidQ()) {
            state = SettingPresenter.queryNoteSyncCloudState(context);
        } else {
            state = getCloudSwitchStatusAndroidQ();
        }
        LoggerTags.appDefault.log(Log.DEBUG, TAG,
                "isMobileNetSupport state = " + state);
        // Only state 1 counts; WLAN (2), closed, logged out and error all give false.
        return (NOTE_SETTING_CLOUD_SYNC_UNLIMITED == state);
    }

    public static boolean isCloudSyncSwitchClose(@NonNull Context context) {
        // With CloudKit the repository decides, otherwise a settings state of 0 means closed; if
        // neither says closed, the brand check can still force true.
        if (ConfigUtils.isUseCloudKit()) {
            if (SyncSwitchStateRepository.isSyncSwitchClosed(context)) {
                return true;
            }
        } else {
            int state = SettingPresenter.queryNoteSyncCloudState(context);
            LoggerTags.appDefault.log(Log.DEBUG, TAG,
                    "isMobileNetSupport state = " + state);
            if (NOTE_SETTING_CLOUD_SYNC_CLOSE == state) {
                return true;
            }
        }
        if (OsBrandUtil.shouldTreatSyncAsClosed()) {
            return true;
        }
        return false;

    }

    public static void startCloudNoteListActivity(Context context) {
        if (null == context) {
            LoggerTags.appDefault.error(TAG, "startCloudNoteListActivity input param error !");
            return;
        }
        // When cloud settings are supported, navigation happens only for an Activity context and
        // any other context does nothing; otherwise the in-app SettingsActivity opens with the app
        // name as title.
        if (SettingPresenter.isCloudSettingSupport(context)) {
            if (context instanceof Activity) {
                startCloudNoteListExtra((Activity) context);
            }
        } else {
            Intent intent = new Intent(context, SettingsActivity.class);
            NavigateUtils.putTitleResId(intent, R.string.app_name);
            context.startActivity(intent);
        }
    }

    private static void startCloudNoteListExtra(final Activity activity) {
        if (!AndroidVersionUtils.isHigherAndroidQ()) {
            // setPackage limits resolution to that one package; if nothing there handles the
            // action, startActivity throws ActivityNotFoundException, which is not caught here.
            Intent intent = new Intent("com.heytap.cloud.action.NOTE_SETTING");
            intent.putExtra(CLOUD_SETTING_PARAM_EXTRE, NoteSyncProcess.NOTE_SYNC_CLOUD_MODULE_NAME);
            intent.setPackage(SettingPresenter.KEKECLOUD_TARGET_PKG_NAME);
            activity.startActivity(intent);
        } else {
            CloudJumpHelperWrapper.jumpCloudNote(
                    true, activity, CLOUD_SETTING_MODULE_NOTE
            );
        }
    }

    public static void startCloudSettingActivity(Context context) {
        if (null == context) {
            LoggerTags.appDefault.error(TAG, "startCloudSettingActivity input param error !");
            return;
        }
        // Same flow as startCloudNoteListActivity; only the cloud target differs, jumpMain instead
        // of jumpCloudNote.
        if (SettingPresenter.isCloudSettingSupport(context)) {
            if (context instanceof Activity) {
                startSettingExtra((Activity) context);
            }
        } else {
            Intent intent = new Intent(context, SettingsActivity.class);
            NavigateUtils.putTitleResId(intent, R.string.app_name);
            context.startActivity(intent);
        }
    }

    private static void startSettingExtra(final Activity activity) {
        if (!AndroidVersionUtils.isHigherAndroidQ()) {
            Intent intent = new Intent("com.heytap.cloud.action.NOTE_SETTING");
            intent.putExtra(CLOUD_SETTING_PARAM_EXTRE, NoteSyncProcess.NOTE_SYNC_CLOUD_MODULE_NAME);
            intent.setPackage(SettingPresenter.KEKECLOUD_TARGET_PKG_NAME);
            activity.startActivity(intent);
        } else {
            CloudJumpHelperWrapper.jumpMain(activity, CLOUD_SETTING_MODULE_NOTE);
        }
    }

    public void checkSyncSwitchState() {
        // Runs the status query synchronously on the calling thread; checkSyncSwitchStateTask
        // hands the work to NoteSynProcessTask.INSTANCE instead.
        initSwitchState();
    }

    public void checkSyncSwitchStateTask() {
        // Passes the callback as it is at call time, which is null after release.
        NoteSynProcessTask.INSTANCE.getCloudSwitchStatusAndroidQ(mCloudSyncStateCallback);
    }

    public void initSwitchState() {
        int status = getCloudSwitchStatusAndroidQ();
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "initSwitchState status = " + status);
        if (mCloudSyncStateCallback != null) {
            mCloudSyncStateCallback.refreshViewState(status);
            // Any status other than 0 counts as logged in; because closed is also 0, a closed
            // switch reports false here too.
            boolean needSyncState = (status != NoteSyncProcess.CLOUD_LOGOUT);
            mCloudSyncStateCallback.refreshModuleState(needSyncState);
        }
    }

    public void release() {
        // Must run before mRefActivity is cleared, because unregistering needs the Activity from
        // that reference.
        unregisterStateReceiver();
        if (null != mRefActivity) {
            mRefActivity.clear();
            mRefActivity = null;
        }
        // Nulling the callback turns later receiver or observer events into no-ops, since both
        // check it for null.
        mCloudSyncStateCallback = null;
    }

    /***
     *  BroadcastReceiver of cloud sync switch state modification
     */
    public final class StateChangeReceiver extends BroadcastReceiver {
        public StateChangeReceiver() {
        }

        @Override
        @SuppressLint("UnsafeBroadcastReceiverActionDetector")
        public final void onReceive(Context context, Intent intent) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG,
                    "mStateChangeReceiver intent --" + intent);
            if (null != intent) {
                if (null != mCloudSyncStateCallback) {
                    // Missing extras default to sync closed and network type 0.
                    boolean isSyncOpen = intent.getBooleanExtra(STATE_CLOUD_SYNC, false);
                    int type = intent.getIntExtra(STATE_AUTO_SYNC_NETWORK_TYPE, 0);
                    int status;
                    if (isSyncOpen) {
                        // Open sync maps a non-positive network type to WLAN, so type 0 gives 2
                        // and type 1 gives 1; closed sync gives 0 whatever the type.
                        status = (type <= 0) ? NOTE_SETTING_CLOUD_SYNC_WLAN : type;
                    } else {
                        status = NoteSyncProcess.NOTE_SETTING_CLOUD_SYNC_CLOSE;
                    }
                    mCloudSyncStateCallback.refreshViewState(status);
                }
            }
        }
    }

}
