/*
 * Runs the note module's cloud sync as a service with two entry points. onStartCommand with
 * ACTION_SYNC_NOTE submits a recovery request (sync type 1) to a SchedulerExecutor. onPerformSync
 * runs SyncManager.syncAll inline and marks the sync as automatic. buildSyncAgent must run first,
 * because it wires the NoteSyncAgent singleton, its cloud context, the executor and the
 * NoteSyncStateListener that reacts to executor start and end events. Process-wide static flags
 * track whether a sync is running, whether it is automatic and whether the service was torn down,
 * and outcomes reach SyncStateObserver as numbered states.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;


import com.coloros.cloud.account.IAccountStatusListener;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.agent.AgentLogHelper;
import com.coloros.cloud.agent.note.NoteAgentLogHelper;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.agent.stub.SyncRemoteAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.logging.WrapperLogger;
import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.protocol.ExceptionLogger;
import com.coloros.cloud.scheduler.SchedulerExecutor;
import com.coloros.cloud.scheduler.SyncStateListener;
import com.coloros.cloud.sync.SyncManager;
import com.coloros.cloud.utils.SharedPreferencesUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.setting.Setting;
import com.nearme.note.util.ColorOSUtils;
import com.nearme.note.util.IntentParamsUtil;
import com.nearme.note.util.NoNetworkUtils;
import com.nearme.note.util.PrivacyPolicyHelper;

import java.util.ArrayList;

import logging.LogMessageFormatter;
import unnamed.LogPrefixBuilder;

public class SyncNoteServive extends SyncRemoteAgent {
    public static final String ACTION_SYNC_NOTE = "action_sync_note";
    /**
     * Same numbers as the literal states handed to notifySyncronizeOver below: 1, 2, 3 on destroy,
     * 4 and 5.
     */
    private static final int ID_NOTIFY_AUTHORITY_EXCEPTION = 5;
    private static final int ID_NOTIFY_EXCEPTION = 1;
    private static final int ID_NOTIFY_FINISH = 2;
    private static final int ID_NOTIFY_NETWORK_EXCEPTION = 4;
    public static final String IS_BACK_GROUND = "IS_BACK_GROUND";
    private static final int MSG_REQUEST_TERMINATE = 3;
    private static final int MSG_SYNC_OVER = 100;
    public static final String SYNC_TYPE = "sync_type";
    private static final String TAG = "SyncNoteServive";
    /**
     * Static, so every instance and static helper in the process shares them. sIsRunning gates
     * doRecover and onPerformSync. Once onDestroy sets sIsTermination, updateUIProgresss ignores
     * progress until dispatchIntent clears it.
     */
    private static boolean sIsAutoSync;
    private static boolean sIsRunning;
    private static boolean sIsTermination;
    private CloudContextImpl mCloudContext;
    private SchedulerExecutor mExecutor;
    private ISyncAgent mSyncAgent;
    private SyncStateCallback mSyncStateCallback;
    private NoteSyncStateListener mSyncStateListener;

    /**
     * Receives executor events for requests pushed through submit. It is registered in
     * initSyncState and removed in resetSyncState.
     */
    public class NoteSyncStateListener implements SyncStateListener {
        private NoteSyncStateListener() {
        }

        @Override
        public void onSyncEnd(SyncRequest syncRequest, SyncResult syncResult) {
            // A null request skips all bookkeeping but still drops the foreground notification at
            // the end.
            if (syncRequest != null) {
                try {
                    // Cleared before the full-backup branch so that doRecover, which refuses to
                    // run while sIsRunning is true, can resubmit at once.
                    SyncNoteServive.setIsRunning(false);
                    if (syncResult != null) {
                        AppLogger.CLOUD.d(SyncNoteServive.TAG, "onSyncEnd syncResult: " + syncResult.toString());
                        // A result that demands a full backup reports completion, wipes the three
                        // provider tables and starts a fresh recovery, skipping the failure
                        // reporting below.
                        if (syncResult.isRequireFullBackup()) {
                            SyncNoteServive.updateUIProgresss(100);
                            SyncNoteServive.this.cleanSyncState();
                            SyncNoteServive.this.doRecover();
                            return;
                        }
                    }
                    if (syncResult != null) {
                        if (syncResult.isSuccess()) {
                            // Only requests with source 131072 and sync type 1, the shape
                            // doRecover builds, report completion here. Other successful requests
                            // send no completion from this listener.
                            if (131072 == syncRequest.getSource() && 1 == syncRequest.getSyncType()) {
                                SyncNoteServive.updateUIProgresss(100);
                            }
                        } else {
                            // Network errors take precedence: any value other than -1 from
                            // getErrorString reports 4, even when the result is also an auth
                            // error. Otherwise auth errors report 5 and everything else reports 1.
                            if (NoNetworkUtils.getErrorString(MyApplication.getAppContext(), null, false) != -1) {
                                SyncNoteServive.notifySyncronizeOver(4);
                            } else if (syncResult.isAuthError()) {
                                SyncNoteServive.notifySyncronizeOver(5);
                            } else {
                                SyncNoteServive.notifySyncronizeOver(1);
                            }
                            // Failures of source 65536 requests, the source that onSyncStart
                            // checks through isSyncPerformAllow, mark the auto-sync state as 3.
                            if (65536 == syncRequest.getSource()) {
                                Setting.getInstance().markAutoSyncState(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.CLOUD.e(SyncNoteServive.TAG, LogPrefixBuilder.build("onSyncEnd e:").append(e.toString()).toString());
                }
            }
            // 1 = STOP_FOREGROUND_REMOVE
            SyncNoteServive.this.stopForeground(1);
        }

        /**
         * Only note-module requests are handled, and a terminated cloud context returns before
         * sIsRunning is set, so that start is not recorded.
         */
        public void onSyncStart(SyncRequest syncRequest) {
            try {
                if (syncRequest != null && "note".equals(syncRequest.getModule())) {
                    if (SyncNoteServive.this.mCloudContext != null) {
                        if (SyncNoteServive.this.mCloudContext.isTermination()) {
                            AppLogger.CLOUD.e(SyncNoteServive.TAG, "onSyncStart isTermination!");
                            return;
                        }
                    }
                    SyncNoteServive.setIsRunning(true);
                    AppLogger.CLOUD.d(SyncNoteServive.TAG, "onSyncStart SyncRequest: " + syncRequest.toString() + " ..." + syncRequest);
                    String oldUserName = AccountUtils.getOldUserName(SyncNoteServive.this);
                    // When notes owned by another user exist, their per-note sync info is cleared.
                    // Sync type 0 stops there, while type 1 also empties the provider's sync
                    // tables so the recovery starts from empty tables.
                    if (SyncNoteServive.this.hasOtherAccountSyncedNote(oldUserName)) {
                        if (syncRequest.getSyncType() == 0) {
                            AppLogger.CLOUD.d(SyncNoteServive.TAG, "hasOtherAccountSyncedNote clear all sync info");
                            NoteInfoDBUtil.clearSyncStateInfo(SyncNoteServive.this, oldUserName);
                        } else if (1 == syncRequest.getSyncType()) {
                            NoteInfoDBUtil.clearSyncStateInfo(SyncNoteServive.this, oldUserName);
                            SyncNoteServive.this.clearSyncDatebase();
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.CLOUD.e(SyncNoteServive.TAG, LogPrefixBuilder.build("onSyncStart e:").append(e.toString()).toString());
            }
        }
    }

    /**
     * The agent receives the logout only if it implements IAccountStatusListener, and the first
     * argument is always null.
     */
    private void accountLogout(boolean flag, boolean extraFlag) {
        ISyncAgent agent = this.mSyncAgent;
        if (agent instanceof IAccountStatusListener) {
            ((IAccountStatusListener) agent).onAccountLogOut(null, flag, extraFlag);
        }
    }

    /**
     * Goes through SyncDataProvider's clean URI, whose delete empties the three sync tables in one
     * transaction; clearSyncDatebase issues the same call without the log line.
     */
    private void cleanSyncState() {
        AppLogger.CLOUD.d(TAG, "cleanSyncState");
        getContentResolver().delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
    }

    private void clearSyncDatebase() {
        getContentResolver().delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
    }

    private void dispatchIntent(Intent intent) {
        String action = intent.getAction();
        WrapperLogger logger = AppLogger.CLOUD;
        AgentLogHelper.log("dispatchIntent action = ", action, logger, TAG);
        // The action is compared case-insensitively, and other actions are ignored.
        if (ACTION_SYNC_NOTE.equalsIgnoreCase(action)) {
            // Resets sIsTermination, which onDestroy set, so updateUIProgresss reports completion
            // again. It also calls terminate(false) on the cloud context that onDestroy passed
            // true.
            sIsTermination = false;
            this.mCloudContext.terminate(false);
            setIsAutoSync(false);
            // A missing extra reads as -1. Only 1, the value requestSyncronize puts, leads to
            // doRecover.
            int syncType = IntentParamsUtil.getIntExtra(intent, SYNC_TYPE, -1);
            NoteAgentLogHelper.log("dispatchIntent syncType = ", syncType, logger, TAG);
            if (syncType == 1) {
                doRecover();
            } else {
                logger.e(TAG, "syncType is not RECOVERY , return .");
            }
        }
    }

    private void doRecover() {
        // While a sync is marked running, the request is dropped with a log line rather than
        // queued.
        if (!isSyncronizing()) {
            ISyncAgent agent = this.mSyncAgent;
            if (agent != null && (agent instanceof NoteSyncAgent)) {
                ((NoteSyncAgent) agent).continueSync();
            }
            // Sync type 1 with source 131072 is the combination the listener's onSyncEnd treats as
            // a finished recovery. The callback does the actual work through SyncManager.syncAll.
            submit(new SyncRequest.Builder("note").setSyncType(1).setSource(131072).setDoSyncCallback(new SyncRequest.DoSyncCallback() {
                public SyncResult doSync(Bundle bundle) {
                    return SyncManager.getInstance().syncAll(bundle);
                }
            }).build());
            return;
        }
        AppLogger.CLOUD.d(TAG, "doRecover but auto sync is running");
    }

    /**
     * A null or empty user name and a failed query both count as zero, so the answer is then
     * false.
     */
    private boolean hasOtherAccountSyncedNote(String userName) {
        AppLogger.CLOUD.d(TAG, "hasOtherAccountSyncedNote userName=" + userName);
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        int count = 0;
        try {
            count = AppDatabase.getInstance().noteDao().findOtherUserNotesCount(userName);
            AppLogger.CLOUD.d(TAG, "hasOtherAccountSyncedNote count=" + count);
        } catch (Exception e) {
            ExceptionLogger.log("hasOtherAccountSyncedNote e=", e, AppLogger.CLOUD, TAG);
        }
        return count > 0;
    }

    /**
     * Order matters here: the cloud context comes from the agent, the executor needs both, and the
     * listener is registered before onCreateAgent runs. Called from buildSyncAgent; submit and
     * dispatchIntent dereference fields set here.
     */
    private void initSyncState() {
        this.mSyncAgent = NoteSyncAgent.getInstance();
        this.mCloudContext = ((NoteSyncAgent) this.mSyncAgent).getCloudContext();
        this.mExecutor = new SchedulerExecutor(this.mCloudContext, this.mSyncAgent);
        this.mSyncStateListener = new NoteSyncStateListener();
        this.mExecutor.registerSyncStateListener(this.mSyncStateListener);
        this.mSyncAgent.onCreateAgent();
    }

    private void initSyncStateCallback() {
        // The callback is built once per service instance but registered on every call, and
        // onSyncEnd(Bundle) unregisters it.
        if (this.mSyncStateCallback == null) {
            this.mSyncStateCallback = new SyncStateCallback() {
                // Copies the current home-page mode into home_page_mode_pre when they differ, so a
                // later syncModeFlag sees them as equal. For example, current 2 with pre 1 leaves
                // both at 2.
                public void syncLocalModeFlag() {
                    int currentMode = SharedPreferencesUtil.getInstance().getInt(SyncNoteServive.this, "note_mode", "home_page_mode");
                    int preMode = SharedPreferencesUtil.getInstance().getInt(SyncNoteServive.this, "note_mode", "home_page_mode_pre");
                    boolean changed = currentMode != preMode;
                    AppLogger.CLOUD.e(SyncNoteServive.TAG, LogMessageFormatter.format("syncLocalModeFlag  ------   currentMode = ", currentMode, ", preMode = ", preMode));
                    if (changed) {
                        SharedPreferencesUtil.getInstance().putInt(SyncNoteServive.this, "note_mode", "home_page_mode_pre", currentMode);
                    }
                }

                public void syncStart() {
                }

                public void syncEnd(int state) {
                }

                public void syncDataChange(int state, ArrayList<String> list) {
                }

                public void syncDataChange(int state, NoteInfo noteInfo) {
                }

                public void syncModeFlag(int mode) {
                    int currentMode = SharedPreferencesUtil.getInstance().getInt(SyncNoteServive.this, "note_mode", "home_page_mode");
                    int preMode = SharedPreferencesUtil.getInstance().getInt(SyncNoteServive.this, "note_mode", "home_page_mode_pre");
                    // Broadcasts only when the cloud mode differs and the local mode has not
                    // changed since the last copy. With current 1, pre 1 and cloud 2, it
                    // broadcasts 2. With current 2 and pre 1, it keeps the local change and sends
                    // nothing.
                    boolean isCloudChange = currentMode != mode && currentMode == preMode;
                    AppLogger.CLOUD.e(SyncNoteServive.TAG, "syncModeFlag  ------   currentMode = " + currentMode + ", preMode = " + preMode + ", isCloudChange = " + isCloudChange);
                    if (isCloudChange) {
                        Intent intent = new Intent();
                        intent.setAction("action.mode.flag.change");
                        intent.putExtra("key_mode_flag_change", mode);
                        // setPackage limits delivery to receivers in this app's own package.
                        intent.setPackage(SyncNoteServive.this.getPackageName());
                        SyncNoteServive.this.sendBroadcast(intent);
                    }
                }
            };
        }
        SyncStateObserver.getInstance().registerSyncStateCallback(this.mSyncStateCallback);
    }

    public static boolean isAutoSync() {
        return sIsAutoSync;
    }

    public static boolean isSyncronizing() {
        return sIsRunning;
    }

    private static void notifySyncronizeOver(int state) {
        AppLogger.CLOUD.d(TAG, "notifySyncronizeOver state = " + state);
        SyncStateObserver.getInstance().notifySyncEnd(state);
    }

    /**
     * Does nothing when ColorOSUtils reports a subsystem. Otherwise it starts this service with a
     * type 1 request, which dispatchIntent turns into doRecover.
     */
    public static void requestSyncronize(Context context) {
        if (!ColorOSUtils.INSTANCE.isSubsystem()) {
            Intent intent = new Intent(context, SyncNoteServive.class);
            intent.setAction(ACTION_SYNC_NOTE);
            intent.putExtra(SYNC_TYPE, 1);
            context.startService(intent);
        }
    }

    /**
     * Undoes what initSyncState set up. Each step is null-checked because buildSyncAgent may never
     * have run.
     */
    private void resetSyncState() {
        ISyncAgent agent = this.mSyncAgent;
        if (agent != null) {
            agent.onDestroyAgent();
        }
        SchedulerExecutor executor = this.mExecutor;
        if (executor != null) {
            executor.unregisterSyncStateListener(this.mSyncStateListener);
        }
    }

    public static void setIsAutoSync(boolean isAutoSync) {
        sIsAutoSync = isAutoSync;
    }

    public static void setIsRunning(boolean isRunning) {
        sIsRunning = isRunning;
    }

    /**
     * Requires the mExecutor created in initSyncState; the request is only queued here, not run.
     */
    private void submit(SyncRequest syncRequest) {
        this.mExecutor.push(syncRequest);
    }

    /**
     * Records the time with syncType 0 and module note in another app's provider. An
     * IllegalArgumentException, which ContentResolver.insert throws for an unknown URI, is
     * swallowed so an absent provider does not break sync completion.
     */
    private static void updateLastSyncTime(Context context) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("syncType", 0);
            contentValues.put("module", "note");
            contentValues.put("mills", Long.valueOf(System.currentTimeMillis()));
            context.getContentResolver().insert(Uri.parse("content://com.coloros.cloud.syncdata/backup_timestamp"), contentValues);
        } catch (IllegalArgumentException unused) {
        }
    }

    public static void updateLocalModeFlag() {
        SyncStateObserver.getInstance().syncLocalModeFlag();
    }

    public static void updateModeFlag(int mode) {
        SyncStateObserver.getInstance().syncModeFlag(mode);
    }

    /**
     * Only a value of 100 does anything. It clears sIsRunning, reports state 2 and stamps the last
     * sync time, unless onDestroy has set sIsTermination.
     */
    public static void updateUIProgresss(int progress) {
        NoteAgentLogHelper.log("updateUIProgresss: ", progress, AppLogger.CLOUD, TAG);
        if (!sIsTermination) {
            if (progress == 100) {
                setIsRunning(false);
                notifySyncronizeOver(2);
                updateLastSyncTime(MyApplication.getAppContext());
            }
        }
    }

    public ISyncAgent buildSyncAgent() {
        initSyncState();
        return this.mSyncAgent;
    }

    /**
     * The log line fires whenever a sync is marked running, and the return value is that same
     * static flag.
     */
    public boolean isRunning() {
        if (isSyncronizing()) {
            AppLogger.CLOUD.d(TAG, "auto sync but manual sync is running");
        }
        return sIsRunning;
    }

    public boolean autoSyncEnabled() {
        return false;
    }

    public void onCreate() {
        AppLogger.CLOUD.d(TAG, "onCreate");
        super.onCreate();
    }

    /**
     * Releases the agent and listener first, then tells observers state 3. It sets sIsTermination
     * to block later completion reports, and stops the cloud context and the agent's sync before
     * the base teardown.
     */
    public void onDestroy() {
        AppLogger.CLOUD.d(TAG, "onDestroy");
        resetSyncState();
        setIsRunning(false);
        notifySyncronizeOver(3);
        sIsTermination = true;
        CloudContextImpl cloudContext = this.mCloudContext;
        if (cloudContext != null) {
            cloudContext.terminate(true);
        }
        ISyncAgent agent = this.mSyncAgent;
        if (agent != null && (agent instanceof NoteSyncAgent)) {
            ((NoteSyncAgent) agent).cancelSync();
        }
        super.onDestroy();
    }

    /**
     * Each guard returns the untouched bundle from createNullBundle: when a sync is already
     * running, when isSyncAllowed fails, or when the database upgrade has not finished.
     */
    public Bundle onPerformSync(Bundle bundle) {
        Bundle resultBundle = createNullBundle();
        if (isRunning()) {
            return resultBundle;
        }
        if (!isSyncAllowed()) {
            return resultBundle;
        }
        if (!MyApplication.getMyApplication().isDbUpgradeFinished()) {
            return resultBundle;
        }
        if (this.mSyncAgent != null) {
            SyncResult syncResult = null;
            // onSyncEnd runs in finally, so the running and auto-sync flags are cleared even if
            // syncAll throws.
            try {
                onSyncStart(bundle);
                syncResult = SyncManager.getInstance().syncAll(bundle);
            } finally {
                onSyncEnd(bundle, syncResult);
            }
            // A null result from syncAll reports -1 in all three fields; otherwise the result's
            // own counters are copied.
            if (syncResult == null) {
                resultBundle.putInt("local_exception", -1);
                resultBundle.putInt("network_exception", -1);
                resultBundle.putInt("server_rsp_exception", -1);
            } else {
                resultBundle.putInt("local_exception", syncResult.mLocalException);
                resultBundle.putInt("network_exception", syncResult.mNetworkException);
                resultBundle.putInt("server_rsp_exception", syncResult.mServerRspException);
            }
        }
        return resultBundle;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatchIntent(intent);
        }
        // 2 is START_NOT_STICKY, so a killed service is not recreated until a new start request
        // arrives.
        return 2;
    }

    /**
     * Marks auto-sync state 1, clears both static flags and drops the observer callback that
     * onSyncStart registered.
     */
    public void onSyncEnd(Bundle bundle, SyncResult syncResult) {
        Setting.getInstance().markAutoSyncState(1);
        setIsRunning(false);
        setIsAutoSync(false);
        SyncStateObserver.getInstance().unregisterSyncStateCallback(this.mSyncStateCallback);
    }

    public void onSyncStart(Bundle bundle) {
        // Clears termination on the cloud context and marks the sync as running and automatic
        // before checking whether the agent may proceed.
        this.mCloudContext.terminate(false);
        setIsRunning(true);
        setIsAutoSync(true);
        bundle.getInt("SYNC_TYPE");
        ISyncAgent agent = this.mSyncAgent;
        if (agent != null && (agent instanceof NoteSyncAgent)) {
            boolean isSyncPerformAllow = ((NoteSyncAgent) agent).isSyncPerformAllow(65536);
            // When the agent refuses source 65536, the method returns before marking state 2 or
            // registering the callback. sIsRunning and sIsAutoSync stay true until onSyncEnd.
            if (!isSyncPerformAllow) {
                AppLogger.CLOUD.d(TAG, "mobile net not allow auto sync");
                return;
            }
            ((NoteSyncAgent) this.mSyncAgent).continueSync();
        }
        Setting.getInstance().markAutoSyncState(2);
        initSyncStateCallback();
    }

    /**
     * Sync is blocked on first entry, on a subsystem, or while isDeclareEntry is false, so all
     * three conditions must be clear.
     */
    public boolean isSyncAllowed() {
        boolean isFirstEntry = PrivacyPolicyHelper.isFirstEntry(this);
        boolean isDeclareEntry = PrivacyPolicyHelper.isDeclareEntry(this);
        boolean isSubsystem = ColorOSUtils.INSTANCE.isSubsystem();
        boolean notDeclared = !isDeclareEntry;
        if (isFirstEntry || isSubsystem || notDeclared) {
            return false;
        }
        return true;
    }

    public void onAccountLogin() {
    }

    /**
     * Always passes true as the second flag to the agent's logout.
     */
    public void onAccountLogout(boolean flag) {
        accountLogout(flag, true);
    }
}
