/*
 * Controls the sync-guide header tip through an InfoNotifyController. It decides whether to show,
 * update or hide the tip from the current SyncState, the network type and the count of unsynced
 * rich notes or to-dos. Construction registers a network broadcast receiver and this object as the
 * tip's state callback, and release() must be called later to unregister the receiver. Counting
 * and alarm lookups run on AsyncInitTask threads, and the view is then changed on the activity's
 * UI thread. All methods share one mSyncTipsData holding syncState, tipCode, networkType and
 * priority. A tip click is routed by SyncState to settings screens, a sync broadcast, a dialog or
 * the notification-permission flow.
 */
package com.nearme.note.guide;

import app.sync.util.BooleanLogHelper;
import app.sync.util.CloudLogHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.nearme.note.DialogFactory;
import com.nearme.note.activity.edit.EditExceptionLogger;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.util.CheckNextAlarmUtils;
import com.nearme.note.util.CloudSyncTrigger;
import com.nearme.note.util.MbaUtils;
import com.nearme.note.util.NetworkUtils;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.nearme.note.view.InfoNotifyBoard;
import com.nearme.note.viewmodel.ToDoViewModel;
import com.oplus.note.logger.AppLogger;
import com.oplus.note.os.OsBrandUtil;
import com.oplus.note.repo.note.entity.RichNote;
import com.nearme.note.model.ToDo;

public class SyncGuideManager implements View.OnClickListener, StateCallbackListener {
    private static final String TAG = "SyncGuideManager";
    private final Context mContext;
    private DialogFactory mDialogFactory;
    private InfoNotifyController mInfoNotifyController;
    @VisibleForTesting
    final BroadcastReceiver mNetworkStateReceiver = new NetworkStateReceiver(this);
    @VisibleForTesting
    boolean mIsNote = false;
    /**
     * Listens for cloud sync state changes; refreshModuleState is ignored and only view-state
     * changes can refresh the tip.
     */
    private NoteSyncProcess.CloudSyncStateCallback mCloudSyncStateCallback = new NoteSyncProcess.CloudSyncStateCallback() {

        @Override // com.nearme.note.logic.NoteSyncProcess.CloudSyncStateCallback
        public void refreshModuleState(boolean needShow) {
        }

        @Override // com.nearme.note.logic.NoteSyncProcess.CloudSyncStateCallback
        public void refreshViewState(int state) {
            boolean isCloudSyncClose;
            // State 0 always counts as closed; any other state asks OsBrandUtil. Only when sync is
            // not closed is the tip refreshed, using the stored dirty count in priority.
            if (state != 0) {
                isCloudSyncClose = OsBrandUtil.isCloudSyncClosed();
            } else {
                isCloudSyncClose = true;
            }
            AppLogger.BASIC.log(3, SyncGuideManager.TAG, CloudLogHelper.concatBoolInt("mCloudSyncStateCallback refreshViewState isCloudSyncClose: ", isCloudSyncClose, " state: ", state));
            if (!isCloudSyncClose) {
                AppLogger.BASIC.log(3, SyncGuideManager.TAG, "mCloudSyncStateCallback mSyncTipsData:" + SyncGuideManager.this.mSyncTipsData);
                SyncGuideManager.this.refreshTipsView(SyncGuideManager.this.mSyncTipsData.priority);
            }
        }
    };
    @VisibleForTesting
    final SyncCheckData mSyncTipsData;
    private ToDoViewModel mToDoViewModel;

    /**
     * These static accessors let other classes in the package, such as the network receiver and
     * the dialog listener, reach private state and logic.
     */
    public static void runUpdateNotifyView(SyncGuideManager syncGuideManager, boolean haveNextTime, Boolean syncEnable, Boolean hasData) {
        syncGuideManager.applyNotifyView(haveNextTime, syncEnable, hasData);
    }

    public static Context getContext(SyncGuideManager syncGuideManager) {
        return syncGuideManager.mContext;
    }

    public static NoteSyncProcess.CloudSyncStateCallback getCloudSyncStateCallback(SyncGuideManager syncGuideManager) {
        return syncGuideManager.mCloudSyncStateCallback;
    }

    public static boolean needHideView(SyncGuideManager syncGuideManager, Context context, SyncState syncState, String netType) {
        return syncGuideManager.isNeedHideView(context, syncState, netType);
    }

    /**
     * Returns true, after hiding the guide, only when the state is ALLOW_SYNC_MOBILE and the
     * setting state is 1. After init the setting is -1, so this is false until
     * updateSyncSwitchState(1) is called.
     */
    private boolean checkMobileSyncState(SyncState syncState, int settingState) {
        if (SyncState.ALLOW_SYNC_MOBILE != syncState || 1 != settingState) {
            return false;
        }
        hideSyncGuideView();
        return true;
    }

    /**
     * Runs from the constructor after mSyncTipsData is assigned, since it writes tipCode. Setting
     * state -1 makes checkMobileSyncState false until a caller supplies a real setting.
     */
    private void init() {
        registerNetStateReceiver();
        this.mSyncTipsData.tipCode = NetworkUtils.getNetworkType(this.mContext);
        updateSyncSwitchState(-1);
        InfoNotifyController infoNotifyController = this.mInfoNotifyController;
        if (infoNotifyController != null) {
            infoNotifyController.addStateCallbacks(this);
        }
    }

    private void initTipsViewClickListener(View.OnClickListener onClickListener) {
        InfoNotifyController infoNotifyController = this.mInfoNotifyController;
        if (infoNotifyController != null) {
            infoNotifyController.setHeadLayoutClickListener(onClickListener);
        }
    }

    /**
     * Decides from the current state whether a network change has made the tip obsolete; every
     * state not listed keeps the tip.
     */
    private boolean isNeedHideView(Context context, SyncState syncState, String netType) {
        AppLogger.BASIC.log(3, TAG, "isNeedHideView syncState = " + syncState + " netType = " + netType);
        switch (syncState) {
            case ALLOW_SYNC_MOBILE:
                return "wifi".equals(netType);
            case ERROR_NO_WLAN:
                return NetworkUtils.isWifiConnected(context);
            case ERROR_NO_NETWORK:
                // Any network type other than these three strings counts as connected, so the
                // no-network tip is no longer needed.
                return !"no_connect".equals(netType) && !"none".equals(netType) && !"no_conn_wifi".equals(netType);
            default:
                return false;
        }
    }

    private void registerNetStateReceiver() {
        try {
            AppLogger.BASIC.log(3, TAG, "registerNetStateReceiver");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            // A registration failure is only logged, leaving the manager working without network
            // updates.
            ContextCompat.registerReceiver(this.mContext, this.mNetworkStateReceiver, intentFilter, 2);
        } catch (Exception e) {
            AppLogger.BASIC.error(TAG, "registerNetStateReceiver: error ", e);
        }
    }

    private void startActionActivity(String action) {
        try {
            // An empty or null action opens nothing, and a failure to start the activity is only
            // logged.
            if (!TextUtils.isEmpty(action)) {
                this.mContext.startActivity(new Intent(action));
            }
        } catch (Exception e) {
            EditExceptionLogger.logError("startActionActivity error: ", e, AppLogger.BASIC, TAG);
        }
    }

    private void updateGuideView(int count) {
        if (this.mInfoNotifyController != null) {
            // When this check on the cloud package returns true, the DISABLE_SYNC tip is shown
            // instead of the switch tip; with no controller nothing happens.
            if (androidx.core.content.res.c.isPackageDisabled(this.mContext, "com.heytap.cloud")) {
                this.mInfoNotifyController.updateHeadTips(SyncState.DISABLE_SYNC, count);
            } else {
                this.mInfoNotifyController.updateHeadTips(SyncState.CLOUD_SYNC_SWITCH, count);
            }
        }
    }

    @VisibleForTesting
    public boolean checkNeedShowTips() {
        boolean needShow = false;
        if (!checkMobileSyncState(this.mSyncTipsData.syncState, getSyncSwitchState())) {
            this.mSyncTipsData.tipCode = NetworkUtils.getNetworkType(this.mContext);
            SyncState stateCheck = SyncStateHelper.stateCheck(this.mContext, this.mSyncTipsData);
            if (SyncState.NO_TIPS != stateCheck) {
                needShow = true;
            }
            return needShow;
        }
        return false;
    }

    public void checkShowDialog() {
        // Casts mContext, so the manager must have been built with an Activity. Request code 1004
        // is used when the rationale is not to be shown.
        if (!((Activity) this.mContext).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            CheckNextAlarmUtils.toNotificationSetting((Activity) this.mContext, 1004);
        } else {
            CheckNextAlarmUtils.initNotificationPermission((Activity) this.mContext);
        }
    }

    public int getSyncSwitchState() {
        return this.mSyncTipsData.networkType;
    }

    public void hideSyncGuideView() {
        InfoNotifyController infoNotifyController = this.mInfoNotifyController;
        // The head view is only relabelled when resetHeadTipsView reports true. syncState is reset
        // to NO_TIPS in every case, so showGuideTipsView does nothing until syncState changes
        // again.
        if (infoNotifyController != null && infoNotifyController.resetHeadTipsView()) {
            initTipsViewClickListener(null);
            if (androidx.core.content.res.c.isPackageDisabled(this.mContext, "com.heytap.cloud")) {
                this.mInfoNotifyController.updateHeadTips(SyncState.DISABLE_SYNC, 0);
            } else {
                this.mInfoNotifyController.updateHeadTips(SyncState.NO_TIPS, 0);
            }
        }
        this.mSyncTipsData.syncState = SyncState.NO_TIPS;
    }

    /**
     * Both Boolean arguments are unboxed here, so callers must not pass null for syncEnable, or
     * for hasData when sync is disabled.
     */
    private void applyNotifyView(boolean haveNextTime, Boolean syncEnable, Boolean hasData) {
        if (haveNextTime) {
            InfoNotifyController infoNotifyController = this.mInfoNotifyController;
            if (infoNotifyController != null) {
                AppLogger.BASIC.info("SyncGuideManager", "updateHeadTips");
                // Order matters: showSyncGuidView sets the switch or disabled tip first, and the
                // following update replaces it with the permission tip. With no controller and an
                // upcoming alarm, the method returns without changing anything.
                showSyncGuidView(true);
                infoNotifyController.updateHeadTips(SyncState.NO_NOTIFICATION_PERMISSION, 0);
                return;
            }
            return;
        }
        if (syncEnable) {
            hideSyncGuideView();
        } else {
            showSyncGuidView(hasData);
        }
    }

    private void runNotifyViewUpdate(Activity activity, Boolean hasData, Boolean syncEnable) {
        updateNotifyView(activity, hasData, syncEnable);
    }

    private void runGuideViewUpdate(Activity activity, boolean isNote) {
        updateGuideView(activity, isNote);
    }

    /**
     * For example, 3 dirty items show the tip with count 3, while 0 hides it.
     */
    private void applyGuideCount(int count) {
        if (count > 0) {
            showGuideTipsView(count);
        } else {
            hideSyncGuideView();
        }
    }

    @Override
    public void onClick(View view) {
        SyncState syncState;
        // A missing head layout is treated as NO_TIPS, so the click does nothing.
        InfoNotifyBoard headTipsLayout = (InfoNotifyBoard) this.mInfoNotifyController.getHeadTipsLayout();
        if (headTipsLayout != null) {
            syncState = headTipsLayout.getSyncState();
        } else {
            syncState = SyncState.NO_TIPS;
        }
        switch (syncState) {
            case CLOUD_SYNC_SWITCH:
                NoteSyncProcess.startCloudSettingActivity(this.mContext);
                break;
            default:
                break;
        }
    }

    @Override // com.nearme.note.guide.StateCallbackListener
    public void onSyncTipsClick(SyncState syncState) {
        AppLogger.BASIC.log(3, TAG, "callback state: " + syncState);
        switch (syncState) {
            case CLOUD_SYNC_SWITCH: {
                if (PrivacyPolicyHelper.isAgreeUserNotice(this.mContext)) {
                    NoteSyncProcess.startCloudSettingActivity(this.mContext);
                    break;
                }
                // The dialog factory is created once and reused on later clicks; its listener
                // opens cloud settings only for a positive click on dialog type 21.
                if (this.mDialogFactory == null) {
                    this.mDialogFactory = new DialogFactory((Activity) this.mContext, new DialogFactory.DialogOnClickListener() {

                        @Override // com.nearme.note.DialogFactory.DialogOnClickListener
                        public void onDialogClickButton(int type, int index) {
                        }

                        @Override // com.nearme.note.DialogFactory.DialogOnClickListener
                        public void onDialogClickNegative(int type) {
                        }

                        @Override // com.nearme.note.DialogFactory.DialogOnClickListener
                        public void onDialogClickPositive(int type) {
                            if (type == 21) {
                                NoteSyncProcess.startCloudSettingActivity(SyncGuideManager.getContext(SyncGuideManager.this));
                            }
                        }

                        @Override // com.nearme.note.DialogFactory.DialogOnClickListener
                        public void onDialogDismiss(int type) {
                        }
                    });
                }
                this.mDialogFactory.checkDeclareRequestDialog(1);
                break;
            }
            case ALLOW_SYNC_MOBILE:
                AppLogger.BASIC.log(3, TAG, "start CloudSetting page");
                NoteSyncProcess.startCloudSettingActivity(this.mContext);
                break;
            case ERROR_OTHER:
                AppLogger.BASIC.log(3, TAG, "send broadcast to sync data");
                CloudSyncTrigger.sendDataChangedBroadcast(this.mContext);
                break;
            case ERROR_NO_WLAN:
                startActionActivity("android.settings.WIFI_SETTINGS");
                break;
            case DISABLE_SYNC: {
                Context context = this.mContext;
                if (context != null) {
                    MbaUtils.INSTANCE.showMbaCloudDialog(context);
                }
                break;
            }
            case NO_NOTIFICATION_PERMISSION:
                checkShowDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Same counting as the background guide update but runs on the calling thread and only stores
     * the count, without touching the view.
     */
    public void refreshSyncCount() {
        try {
            int count;
            if (this.mIsNote) {
                count = AppDatabase.getInstance().richNoteDao().getDirtyRichNote().size();
            } else {
                ToDoViewModel toDoViewModel = this.mToDoViewModel;
                count = toDoViewModel != null ? toDoViewModel.getDirtyToDosCount() : 0;
            }
            updateSyncCount(count);
        } catch (Exception ignored) {
            // the previous count is kept when the dirty data cannot be read
        }
    }

    @VisibleForTesting
    public void refreshTipsView(int count) {
        // A count of zero or less leaves the view untouched, unlike applyGuideCount, which hides
        // it.
        if (count > 0) {
            if (checkNeedShowTips()) {
                showGuideTipsView(count);
            } else {
                hideSyncGuideView();
            }
        }
    }

    public void release() {
        unregisterNetStateReceiver();
    }

    @VisibleForTesting
    public void showGuideTipsView(int count) {
        if (SyncState.NO_TIPS == this.mSyncTipsData.syncState) {
            AppLogger.BASIC.log(5, TAG, "showGuideTipsView input param error !");
            return;
        }
        this.mInfoNotifyController.showHeadTipsView(true);
        this.mInfoNotifyController.updateHeadTips(this.mSyncTipsData.syncState, count);
    }

    /**
     * A null activity is ignored; otherwise the alarm lookup runs on an AsyncInitTask thread and
     * the result is posted back to the UI thread.
     */
    public void showNotifyGuideView(Activity activity, Boolean hasData, Boolean syncEnable) {
        if (activity != null) {
            new AsyncInitTask(activity, () -> runNotifyViewUpdate(activity, hasData, syncEnable)).start();
        }
    }

    /**
     * A null controller is only logged; with isShow true the tip becomes clickable through this
     * manager's onClick.
     */
    public void showSyncGuidView(boolean isShow) {
        BooleanLogHelper.log("showSyncGuidView isShow = ", isShow, AppLogger.BASIC, 3, TAG);
        InfoNotifyController infoNotifyController = this.mInfoNotifyController;
        if (infoNotifyController == null) {
            AppLogger.BASIC.log(5, TAG, "showSyncGuidView input param error !");
        } else if (isShow) {
            infoNotifyController.showHeadTipsView(true);
            initTipsViewClickListener(this);
            updateGuideView(0);
        } else {
            hideSyncGuideView();
        }
    }

    /**
     * The tips check runs on the caller's thread; only when tips are needed is the dirty count
     * read in the background and applied on the UI thread.
     */
    public void syncStateCheck(Activity activity, boolean isNote) {
        if (activity != null) {
            if (!checkNeedShowTips()) {
                hideSyncGuideView();
            } else {
                new AsyncInitTask(activity, () -> runGuideViewUpdate(activity, isNote)).start();
            }
        }
    }

    @VisibleForTesting
    public void unregisterNetStateReceiver() {
        try {
            AppLogger.BASIC.log(3, TAG, "unregisterNetStateReceiver");
            this.mContext.unregisterReceiver(this.mNetworkStateReceiver);
        } catch (Exception e) {
            AppLogger.BASIC.error(TAG, "unregisterNetStateReceiver error ", e);
        }
    }

    public void updateNotifyView(Activity activity, Boolean hasData, Boolean syncEnable) {
        boolean haveNextTime;
        // haveNextTime is true when either repository has an upcoming alarm; notes are checked
        // against the current time.
        ToDo nextAlarm = ToDoRepository.getInstance().getNextAlarm();
        RichNote nextAlarm2 = RichNoteRepository.getNextAlarm(System.currentTimeMillis());
        if (nextAlarm == null && nextAlarm2 == null) {
            haveNextTime = false;
        } else {
            haveNextTime = true;
        }
        AppLogger.BASIC.info(TAG, "haveNextTime = " + haveNextTime);
        activity.runOnUiThread(new SyncDispatchRunnable(this, haveNextTime, syncEnable, hasData));
    }

    @VisibleForTesting
    public void updateSyncCount(int count) {
        this.mSyncTipsData.priority = count;
    }

    public void updateSyncSwitchState(int settingState) {
        this.mSyncTipsData.networkType = settingState;
    }

    /**
     * Runs on an AsyncInitTask thread: it stores the dirty count in priority and then posts
     * applyGuideCount, so the view changes only on the UI thread.
     */
    private void updateGuideView(Activity activity, boolean isNote) {
        try {
            int count;
            if (isNote) {
                count = AppDatabase.getInstance().richNoteDao().getDirtyRichNote().size();
            } else {
                ToDoViewModel toDoViewModel = this.mToDoViewModel;
                if (toDoViewModel != null) {
                    count = toDoViewModel.getDirtyToDosCount();
                } else {
                    count = 0;
                }
            }
            updateSyncCount(count);
            AppLogger.BASIC.log(3, TAG, "checkSyncState count = " + count);
            activity.runOnUiThread(() -> applyGuideCount(count));
        } catch (Exception ignored) {
            // the guide view stays unchanged when the dirty data cannot be read
        }
    }

    /**
     * init() runs inside the delegated constructor before mToDoViewModel is set; init does not
     * read it, but counts taken before this assignment use 0 for to-dos.
     */
    public SyncGuideManager(Context context, InfoNotifyController infoNotifyController, ToDoViewModel toDoViewModel) {
        this(context, infoNotifyController, false);
        this.mToDoViewModel = toDoViewModel;
    }

    public SyncGuideManager(Context context, InfoNotifyController infoNotifyController, boolean isNote) {
        // The record starts at NO_TIPS, so showGuideTipsView does nothing until syncState is
        // changed.
        SyncCheckData syncCheckData = new SyncCheckData();
        syncCheckData.syncState = SyncState.NO_TIPS;
        this.mSyncTipsData = syncCheckData;
        this.mContext = context;
        this.mInfoNotifyController = infoNotifyController;
        this.mIsNote = isNote;
        init();
    }
}
