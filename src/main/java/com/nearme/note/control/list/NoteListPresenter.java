/*
 * Presenter behind the note list screen: it turns list actions (delete, move, encrypt, pin, new
 * note) into MenuExecutor actions and drives pull-to-refresh cloud sync with login checks.
 * setMenuExecutorListener must be called before initData, because initData stores the activity,
 * creates the main-looper StaticHandler and builds the MenuExecutor that later calls use.
 * Background threads and sync callbacks do not touch the view directly; they post messages to
 * mHandler (what 1 for sync end, 2 for a list mode change, 3 for the all-folder switch) and
 * handleMessage acts on them on the main looper. Selection, source folder and target folder are
 * parked in fields so a move can resume after a password screen returns.
 */
package com.nearme.note.control.list;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.coloros.cloud.sync.note.SyncStateCallback;
import com.coloros.cloud.sync.note.SyncStateObserver;
import com.coloros.cloud.utils.SharedPreferencesUtil;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.aidl.UserEntity;
import com.nearme.note.BasesActivity;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.richedit.NoteViewRichEditActivity;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.FolderUtil;
import com.nearme.note.logic.AccountManager;
import com.nearme.note.logic.MenuExecutor;
import com.nearme.note.presenter.BasePresenterImpl;
import com.nearme.note.setting.Setting;
import com.nearme.note.util.AccessibilityUtils;
import com.nearme.note.util.AndroidVersionUtils;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.EnvirStateUtils;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.PrivacyPasswordUtils;
import com.nearme.note.util.RealMeUtils;
import com.nearme.note.util.SafeServiceUtils;
import com.nearme.note.util.StaticHandler;
import com.nearme.note.util.StaticUCReqHandler;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.AllNoteActivity;
import com.nearme.note.view.NoteCustomAlertDialogBuilder;
import com.nearme.note.view.ThumbnailFactory;
import com.nearme.note.view.helper.UiHelper;

import d.l.b.c.b;
import d.l.b.c.c;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NoteListPresenter extends BasePresenterImpl<NoteListContract.View> implements NoteListContract.Presenter, HandleMessageInterface {
    /**
     * Broadcast action and int extra that ModeFlagChangeReceiver listens for; handleMessage treats
     * an extra of 1 as true and any other value except -1 as false.
     */
    public static final String ACTION_MODE_FLAG_CHANGE = "action.mode.flag.change";
    public static final String KEY_MODE_FLAG_CHANGE = "key_mode_flag_change";
    /**
     * Message what codes handled by handleMessage; the sync-end message carries the sync state in
     * arg1 and the mode-change message carries the new mode in arg1.
     */
    public static final int MSG_ALL_FOLDER_PERFORM_CLICK = 3;
    private static final int MSG_CHANGER_MODE_FLAG = 2;
    private static final int MSG_SYNC_END = 1;
    /**
     * Request codes passed when starting folder creation and the device credential screen, so
     * their results come back under these values.
     */
    public static final int REQUEST_CODE_MOVE_FOLDER = 1002;
    public static final int REQUEST_CODE_PASSWORD = 1001;
    private static final int SECURE_CHECK_LIMIT_COUNT = 1;
    private static final int SHOW_DELETE_DIALOG_LIMIT = 50;
    private static final String TAG = "NoteListPresenter";
    /**
     * Created lazily by gotoLogin with this presenter and passed to AccountManager.reqToken as the
     * reply target.
     */
    private StaticUCReqHandler mAccountHandler;
    private Activity mActivity;
    private FolderInfo mCurrentFolder;
    private MenuExecutor.ExecutorProgressListener mExecutorProgressListener;
    /**
     * Main-looper handler; it is null before initData and after onDestroy, so accountLoginState
     * drops its work in those windows, while the receiver and sync callbacks rebuild it on demand.
     */
    private StaticHandler mHandler;
    /**
     * Set when the editor is launched and cleared in onResume, so repeated taps before the editor
     * appears open only one editor.
     */
    private boolean mIsGoEditFlag;
    private MenuExecutor mMenuExecutor;
    private ModeFlagChangeReceiver mModeFlagChangeReceiver;
    /**
     * mSelectedNotes, mCurrentFolder and mTempInfo form the pending move read by
     * startMoveExecutor; all three must be set before it runs.
     */
    private Set<String> mSelectedNotes;
    private SyncStateCallback mSyncStateCallback;
    private FolderInfo mTempInfo;

    /**
     * Runs AccountManager.checkLoginState off the calling thread and hands the result to
     * accountLoginState, which moves the follow-up work onto mHandler.
     */
    public class LoginCheckThread extends Thread {
        private LoginCheckThread() {
        }

        public void run() {
            super.run();
            AccountManager.checkLoginState(MyApplication.getAppContext(), new AccountManager.CheckLoginRunnable() {
                public void run(boolean isLoggedIn) {
                    NoteListPresenter.this.accountLoginState(isLoggedIn);
                }
            });
        }
    }

    /**
     * Background thread that runs initCallback only while the AllNoteActivity is still reachable;
     * the WeakReference means the thread itself does not keep the activity alive.
     */
    public static class NoteAsyncInitTask extends Thread {
        public WeakReference<AllNoteActivity> activityRef;
        public AsyncExecute initCallback;

        public interface AsyncExecute {
            void asyncInitAction();
        }

        public NoteAsyncInitTask(AllNoteActivity allNoteActivity, AsyncExecute asyncExecute) {
            this.activityRef = new WeakReference(allNoteActivity);
            this.initCallback = asyncExecute;
        }

        public void run() {
            super.run();
            // A missing callback or a collected activity makes the thread exit without doing
            // anything.
            if (this.initCallback != null && this.activityRef != null && this.activityRef.get() != null) {
                this.initCallback.asyncInitAction();
            }
        }
    }

    /**
     * Turns the mode-change broadcast into a what 2 message so the list and the stored mode are
     * updated on the main looper.
     */
    public class ModeFlagChangeReceiver extends BroadcastReceiver {
        private ModeFlagChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (NoteListPresenter.ACTION_MODE_FLAG_CHANGE.equals(intent.getAction())) {
                int modeFlag = intent.getIntExtra(NoteListPresenter.KEY_MODE_FLAG_CHANGE, -1);
                // -1 is the default returned when the extra is absent, so a broadcast without a
                // mode is ignored.
                if (modeFlag == -1) {
                    return;
                }
                // mHandler can be null after onDestroy cleared it, so it is rebuilt on the main
                // looper before sending.
                if (NoteListPresenter.this.mHandler == null) {
                    NoteListPresenter.this.mHandler = new StaticHandler(NoteListPresenter.this, Looper.getMainLooper());
                }
                Message message = new Message();
                message.arg1 = modeFlag;
                message.what = 2;
                NoteListPresenter.this.mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Logged in with auto sync on, it only shows a toast and closes the refresh indicator after
     * 300; with a sync already running it leaves the indicator alone; otherwise it calls
     * downloadSkin and starts a sync. Logged out, gotoLogin requests a token. A null mHandler
     * drops the result entirely.
     */
    private void accountLoginState(final boolean isLoggedIn) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    if (isLoggedIn) {
                        AppLogger.NOTE.d("[AllNoteListActivity]: G.checkLoginState(this)");
                        if (SyncNoteServive.isAutoSync()) {
                            AppLogger.BASIC.d(NoteListPresenter.TAG, "SyncNoteServive isAutoSync ");
                            UiHelper.showToast(NoteListPresenter.this.mActivity, 2131755394);
                            if (NoteListPresenter.this.mView != null) {
                                ((NoteListContract.View) NoteListPresenter.this.mView).exitRefreshing(null, 300);
                                return;
                            }
                            return;
                        } else if (SyncNoteServive.isSyncronizing()) {
                            AppLogger.NOTE.d("[AllNoteListActivity]: SyncNoteServive.isSyncronizing()");
                            return;
                        } else {
                            if (NoteListPresenter.this.mView != null) {
                                ((NoteListContract.View) NoteListPresenter.this.mView).downloadSkin();
                            }
                            NoteListPresenter.this.startSynchronize();
                            return;
                        }
                    }
                    NoteListPresenter.this.gotoLogin();
                }
            });
        }
    }

    /**
     * Both plain and rich notes are purged through the executor, so initManager must have run
     * first.
     */
    private void deleteExpiredNote() {
        this.mMenuExecutor.deleteExpiredNote();
        this.mMenuExecutor.deleteExpiredRichNote();
    }

    /**
     * Deletion runs on the AppExecutors disk IO executor so initData does not wait for file work
     * on the main thread.
     */
    private void deletePictureFilesIfNeeded(final Context context) {
        AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
            public void run() {
                FileUtil.deletePictureFiles(context);
            }
        });
    }

    /**
     * The token reply goes to mAccountHandler; handleMessage's UserEntity branch then rechecks
     * login and may start a sync.
     */
    private void gotoLogin() {
        if (this.mAccountHandler == null) {
            this.mAccountHandler = new StaticUCReqHandler(this);
        }
        AccountManager.reqToken(this.mActivity.getApplicationContext(), this.mAccountHandler);
    }

    private void initManager() {
        // The listener is read only once here, so setMenuExecutorListener must come before
        // initData; mActivity must be a BasesActivity or the cast throws.
        this.mMenuExecutor = new MenuExecutor((BasesActivity) this.mActivity, this.mExecutorProgressListener);
    }

    private void initReceiver() {
        this.mModeFlagChangeReceiver = new ModeFlagChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MODE_FLAG_CHANGE);
        // Registered on the activity and unregistered in onDestroy.
        this.mActivity.registerReceiver(this.mModeFlagChangeReceiver, intentFilter);
    }

    private void noteSettingStateCheck() {
        // Only an AllNoteActivity host runs the check; any other activity skips it.
        if (this.mActivity instanceof AllNoteActivity) {
            new NoteAsyncInitTask((AllNoteActivity) this.mActivity, new NoteAsyncInitTask.AsyncExecute() {
                public void asyncInitAction() {
                    EnvirStateUtils.checkSettingEntranceState(NoteListPresenter.this.mActivity);
                }
            }).start();
        }
    }

    private void onClickSynchronizeBtn() {
        // When FileUtil reports storage as not mounted, a toast is shown and the activity finishes
        // instead of syncing.
        if (!FileUtil.isMounted()) {
            UiHelper.showToast(this.mActivity, 2131755335);
            this.mActivity.finish();
            return;
        }
        AppLogger.BASIC.d(TAG, "onClickSynchronizeBtn");
        // Only an AllNoteActivity host starts the login check; for other hosts the refresh
        // indicator is not closed here.
        if (this.mActivity instanceof AllNoteActivity) {
            new LoginCheckThread().start();
        }
    }

    /**
     * Chooses the message shown as the refresh indicator closes: one failure string, or one of
     * three success strings picked by the brand flag first and the Android version second.
     */
    private void showSyncState(boolean success) {
        if (this.mView != null) {
            String tip = null;
            if (success) {
                if (RealMeUtils.IS_REALME) {
                    tip = this.mActivity.getString(2131755332);
                } else if (AndroidVersionUtils.isHigherAndroidQ()) {
                    tip = this.mActivity.getString(2131755300);
                } else {
                    tip = this.mActivity.getString(2131755331);
                }
            } else {
                tip = this.mActivity.getString(2131755646);
            }
            ((NoteListContract.View) this.mView).exitRefreshing(tip, 300);
        }
    }

    /**
     * Each call registers the callback again and handleMessage unregisters it when the what 1
     * message arrives, so one registration covers one sync; the callback object itself is built
     * once and reused.
     */
    private void startSynchronize() {
        SyncNoteServive.requestSyncronize(this.mActivity);
        if (this.mSyncStateCallback == null) {
            this.mSyncStateCallback = new SyncStateCallback() {
                public void syncDataChange(int type, NoteInfo noteInfo) {
                }

                public void syncDataChange(int type, ArrayList<String> guids) {
                }

                // Forwards the end state as arg1 of a what 1 message to the main looper and stops
                // SyncNoteServive.
                public void syncEnd(int state) {
                    AppLogger.BASIC.d(NoteListPresenter.TAG, "startSynchronize syncEnd state = " + state);
                    if (NoteListPresenter.this.mHandler == null) {
                        NoteListPresenter.this.mHandler = new StaticHandler(NoteListPresenter.this, Looper.getMainLooper());
                    }
                    NoteListPresenter.this.mHandler.obtainMessage(1, state, 0).sendToTarget();
                    NoteListPresenter.this.mActivity.stopService(new Intent(NoteListPresenter.this.mActivity, SyncNoteServive.class));
                }

                public void syncStart() {
                }

                // currentMode is the mode on this device and preMode the mode last agreed with the
                // cloud. Example: current 0, pre 0, cloud 1 means no local change, so a what 2
                // message with arg1 1 is posted; current 1, pre 0 means a local change is pending,
                // so the cloud value is ignored.
                public void syncModeFlag(int modeFlag) {
                    int currentMode = SharedPreferencesUtil.getInstance().getInt(NoteListPresenter.this.mActivity, "note_mode", "home_page_mode");
                    int preMode = SharedPreferencesUtil.getInstance().getInt(NoteListPresenter.this.mActivity, "note_mode", "home_page_mode_pre");
                    // The cloud flag only applies when the local mode was not changed since the last sync
                    boolean isCloudChange = currentMode != modeFlag && currentMode == preMode;
                    AppLogger.BASIC.e(NoteListPresenter.TAG, "syncModeFlag  ------   currentMode = " + currentMode + ", preMode = " + preMode + ", isCloudChange = " + isCloudChange);
                    if (isCloudChange) {
                        AppLogger.BASIC.e(NoteListPresenter.TAG, "syncModeFlag modeFlag = " + modeFlag);
                        if (NoteListPresenter.this.mHandler == null) {
                            NoteListPresenter.this.mHandler = new StaticHandler(NoteListPresenter.this, Looper.getMainLooper());
                        }
                        Message message = NoteListPresenter.this.mHandler.obtainMessage(2);
                        message.arg1 = modeFlag;
                        message.sendToTarget();
                    }
                }

                // Makes a pending local change the agreed value: current 1 with pre 0 writes pre
                // 1, so the next syncModeFlag compares against 1.
                public void syncLocalModeFlag() {
                    int currentMode = SharedPreferencesUtil.getInstance().getInt(NoteListPresenter.this.mActivity, "note_mode", "home_page_mode");
                    int preMode = SharedPreferencesUtil.getInstance().getInt(NoteListPresenter.this.mActivity, "note_mode", "home_page_mode_pre");
                    AppLogger.BASIC.e(NoteListPresenter.TAG, "syncLocalModeFlag  ------   currentMode = " + currentMode + ", preMode = " + preMode);
                    if (currentMode != preMode) {
                        SharedPreferencesUtil.getInstance().putInt(NoteListPresenter.this.mActivity, "note_mode", "home_page_mode_pre", currentMode);
                    }
                }
            };
        }
        SyncStateObserver.getInstance().registerSyncStateCallback(this.mSyncStateCallback);
    }

    /**
     * Runs at most one of two branches chosen by updater.j() and updater.i(), checked in that
     * order; the first sends messages 1004 and 2001 with the package name through the b_3 object's
     * handler, the second builds a g_2 checker, stores it in updater.c_3 and fills it from updater
     * before starting its task.
     */
    public void checkSauUpdate() {
        b.a builder = new b.a(this.mActivity, 2131821226);
        builder.d = this.mActivity.getResources().getColor(2131100048);
        b updater = new b(builder, (byte) 0);
        if (updater.j() || updater.i()) {
            if (updater.j()) {
                c updateHost = updater.b_3;
                updateHost.e_2 = updater.k;
                updateHost.f_3.sendEmptyMessage(1004);
                c messageHost = updater.b_3;
                String packageName = updater.f;
                Message message = messageHost.f_3.obtainMessage(2001);
                message.obj = packageName;
                message.arg1 = 0;
                message.sendToTarget();
            } else if (updater.i()) {
                Context context = updater.a_4;
                d.l.b.a.a.g_2 checker = new d.l.b.a.a.g_2(context);
                updater.c_3 = checker;
                int checkType = updater.d_4;
                String packageName = updater.f;
                checker.c = null;
                checker.d_4 = checkType;
                checker.e = packageName;
                // The checker task is started only from an Activity that is not finishing or from
                // a Service; any other context is just logged.
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    Log.i("SauJar", "Activity context SauCheckUpdate , pkg = " + checker.e);
                    checker.new a((byte) 0).execute(new String[]{"SAU"});
                } else if (checker.a_4 instanceof Service) {
                    Log.i("SauJar", "Service context SauCheckUpdate , pkg = " + checker.e);
                    checker.new a((byte) 0).execute(new String[]{"SAU"});
                } else {
                    Log.i("SauJar", "context is null or activity context is finishing");
                }
            }
        }
    }

    /**
     * context must be an Activity, because it is cast to build the shared-element transition; a
     * null folderInfo opens the editor without folder extras.
     */
    public void createNewNote(Context context, FolderInfo folderInfo, View view) {
        if (this.mIsGoEditFlag) {
            AppLogger.BASIC.w(TAG, "no need to create new note repeat");
            return;
        }
        Intent intent = new Intent(context, NoteViewRichEditActivity.class);
        if (folderInfo != null) {
            intent.putExtra("note_folder", folderInfo.getName());
            intent.putExtra("note_folder_guid", folderInfo.getGuid());
        }
        NavigateUtils.putTitleResId(intent, 2131755283);
        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context, view, "shared_element_end_root").toBundle());
        StatisticsUtils.setEventAddNewNote(context);
        // Set only after a launch succeeds without throwing; onResume clears it.
        this.mIsGoEditFlag = true;
    }

    /**
     * Deletes nothing itself: it asks the view to show tip 14 with the selection count and isAll,
     * and always returns true; set must not be null.
     */
    public boolean deleteNoteItems(Set<String> set, boolean isAll) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", set.size());
        bundle.putBoolean("isAll", isAll);
        if (this.mView != null) {
            ((NoteListContract.View) this.mView).showTips(14, bundle);
        }
        return true;
    }

    /**
     * Encryption is done as a move: notes in the encrypted folder go to a fixed default folder,
     * notes anywhere else go to the encrypted folder. With a settings password the move runs at
     * once; otherwise the privacy password flow starts with code 10002 and the parked fields let
     * startMoveExecutor run later. A null folderInfo does nothing.
     */
    public void encryptNoteItems(FolderInfo folderInfo, Set<String> selectedNotes) {
        if (folderInfo != null) {
            FolderInfo targetFolder = new FolderInfo();
            if (TextUtils.equals(folderInfo.getGuid(), FolderInfo.FOLDER_GUID_ENCRYPTED)) {
                targetFolder.setGuid("00000000_0000_0000_0000_000000000000");
                targetFolder.setName(MyApplication.getAppContext().getResources().getString(2131755282));
                // Statistics value 1 means one note, 2 means several.
                StatisticsUtils.setEventEncryptedNoteDecrypt(selectedNotes.size() == 1 ? 1 : 2);
            } else {
                targetFolder.setGuid(FolderInfo.FOLDER_GUID_ENCRYPTED);
                targetFolder.setName(MyApplication.getAppContext().getResources().getString(2131755293));
                StatisticsUtils.setEventEncryptedNoteEncrypt(selectedNotes.size() == 1 ? 1 : 2);
            }
            this.mSelectedNotes = selectedNotes;
            this.mCurrentFolder = folderInfo;
            this.mTempInfo = targetFolder;
            // The immediate path casts the host to AllNoteActivity, so this presenter must be
            // bound to one.
            if (SafeServiceUtils.hasSettingsPassword(this.mActivity)) {
                ((AllNoteActivity) this.mActivity).setIsEncryptOrDecrypt(true);
                startMoveExecutor();
                return;
            }
            PrivacyPasswordUtils.startPrivacyPassword(this.mActivity, 10002);
        }
    }

    public StaticHandler getHandler() {
        return this.mHandler;
    }

    /**
     * Dispatches on what; messages with other what values and an obj that is not a UserEntity are
     * ignored.
     */
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        if (1 == message.what) {
            // Each sync end unregisters the callback that startSynchronize registered, whatever
            // the state.
            SyncStateObserver.getInstance().unregisterSyncStateCallback(this.mSyncStateCallback);
            // States 1 and 4 show the failure text (4 adds a toast), 2 shows success, 3 closes
            // silently, 5 closes and asks AccountAgent to sign in again with replies to mHandler;
            // any other state leaves the indicator open.
            switch (message.arg1) {
                case 1:
                    showSyncState(false);
                    return;
                case 2:
                    showSyncState(true);
                    return;
                case 3:
                    if (this.mView != null) {
                        ((NoteListContract.View) this.mView).exitRefreshing(null, 300);
                        return;
                    }
                    return;
                case 4:
                    showSyncState(false);
                    UiHelper.showToast(this.mActivity, 2131755380);
                    return;
                case 5:
                    if (this.mView != null) {
                        ((NoteListContract.View) this.mView).exitRefreshing(null, 300);
                    }
                    AccountAgent.reqReSignin(this.mActivity, this.mHandler, "2001");
                    return;
                default:
                    return;
            }
        } else if (2 == message.what) {
            boolean modeFlag;
            // Only 1 selects the true mode; 0 and any other value select false.
            if (message.arg1 == 1) {
                modeFlag = true;
            } else {
                modeFlag = false;
            }
            Activity activity = this.mActivity;
            if (activity instanceof AllNoteActivity) {
                ((AllNoteActivity) activity).updateAdapterModeForListAndMenu(modeFlag);
            } else {
                AppLogger.BASIC.e(TAG, "mActivity instanceof error");
            }
            // Writing both keys with the same value marks the mode as agreed, so syncModeFlag
            // accepts the next cloud value and syncLocalModeFlag finds nothing to copy.
            SharedPreferencesUtil.getInstance().putInt(this.mActivity, "note_mode", "home_page_mode", modeFlag ? 1 : 0);
            SharedPreferencesUtil.getInstance().putInt(this.mActivity, "note_mode", "home_page_mode_pre", modeFlag ? 1 : 0);
        } else if (3 == message.what) {
            ((AllNoteActivity) this.mActivity).turnToAllNoteFolder();
        } else if (message.obj instanceof UserEntity) {
            // Only result 30001001 rechecks login; any other result just closes the refresh
            // indicator.
            long result = ((UserEntity) message.obj).getResult();
            if (30001001 == result) {
                AccountManager.checkLoginState(this.mActivity.getApplicationContext(), new AccountManager.CheckLoginRunnable() {
                    public void run(boolean isLoggedIn) {
                        if (isLoggedIn) {
                            // In this class only the state 5 reqReSignin call uses mHandler as
                            // reply target, so such replies just close the indicator; replies
                            // through mAccountHandler come from gotoLogin and start a sync after
                            // downloadSkin.
                            if (message.getTarget() == NoteListPresenter.this.mHandler) {
                                if (NoteListPresenter.this.mView != null) {
                                    ((NoteListContract.View) NoteListPresenter.this.mView).exitRefreshing(null, 100);
                                    return;
                                }
                                return;
                            }
                            if (NoteListPresenter.this.mView != null) {
                                ((NoteListContract.View) NoteListPresenter.this.mView).downloadSkin();
                            }
                            NoteListPresenter.this.startSynchronize();
                        }
                    }
                });
            } else if (this.mView != null) {
                ((NoteListContract.View) this.mView).exitRefreshing(null, 300);
            }
        }
    }

    /**
     * Order matters: mActivity first because every later step uses it, the handler before the
     * receiver so a broadcast has a target, and initManager before deleteExpiredNote, which uses
     * the executor.
     */
    public void initData(Activity activity, Bundle bundle) {
        this.mActivity = activity;
        Setting.getInstance();
        this.mHandler = new StaticHandler(this, Looper.getMainLooper());
        initManager();
        AccessibilityUtils.initAccessibilityState(this.mActivity);
        noteSettingStateCheck();
        deleteExpiredNote();
        deletePictureFilesIfNeeded(activity);
        initReceiver();
    }

    /**
     * A null or empty folderName does nothing; more than 50 notes sets the executor's second flag.
     * Unlike startMoveExecutor it neither parks fields nor records statistics.
     */
    public void moveFolder(FolderInfo currentFolder, Set<String> selectedNotes, String folderName, String folderGuid) {
        if (!TextUtils.isEmpty(folderName)) {
            FolderInfo targetFolder = new FolderInfo(folderName);
            targetFolder.setGuid(folderGuid);
            this.mMenuExecutor.startMenuAction(5, selectedNotes.size() > 50, currentFolder, targetFolder, selectedNotes);
        }
    }

    /**
     * A null list returns false and shows nothing; otherwise a dialog lists every folder plus a
     * trailing new-folder item and true is returned at once, before any choice.
     */
    public boolean moveNoteItems(List<FolderInfo> list, final FolderInfo currentFolder, final Set<String> selectedNotes) {
        AppLogger.BASIC.d(TAG, "moveNoteItems(), all folders: " + list);
        if (list == null) {
            return false;
        }
        String[] guids = new String[list.size()];
        // One extra slot for the new-folder item. Example: 3 folders give names of length 4 and
        // guids of length 3; position 3 opens folder creation, positions 0 to 2 index guids.
        final String[] names = new String[(list.size() + 1)];
        for (int i = 0; i < list.size(); i++) {
            FolderInfo folder = list.get(i);
            guids[i] = folder.getGuid();
            names[i] = FolderInfo.formatFolderName(folder.getGuid(), folder.getName());
        }
        // The last item creates a new folder
        names[names.length - 1] = this.mActivity.getString(2131755423);
        final String[] folderGuids = guids;
        new NoteCustomAlertDialogBuilder(this.mActivity).setMaxHeight((int) this.mActivity.getResources().getDimension(2131166276)).setMessage(2131755422).setDialogType(1).setItems(names, null, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int position) {
                boolean isCreateNew = false;
                AppLogger.BASIC.d(NoteListPresenter.TAG, "moveNoteItems(), position: " + position);
                if (position == names.length - 1) {
                    isCreateNew = true;
                }
                if (isCreateNew) {
                    if (names.length - 1 >= Integer.MAX_VALUE) {
                        Toast.makeText(NoteListPresenter.this.mActivity, 2131755429, 0).show();
                        return;
                    } else {
                        FolderUtil.startNoteBookActivity(NoteListPresenter.this.mActivity, 2, "", "", "", NoteListPresenter.REQUEST_CODE_MOVE_FOLDER);
                        return;
                    }
                }
                // The target takes the formatted display name from names, not the raw folder name.
                FolderInfo targetFolder = new FolderInfo(names[position]);
                targetFolder.setGuid(folderGuids[position]);
                NoteListPresenter.this.mSelectedNotes = selectedNotes;
                NoteListPresenter.this.mCurrentFolder = currentFolder;
                NoteListPresenter.this.mTempInfo = targetFolder;
                NoteListPresenter.this.startMoveExecutor();
            }
        }).setNegativeButton(2131755050, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int position) {
                // Cancelling reports action 5 as complete to the progress listener, so the caller
                // sees the move end without any notes moving.
                NoteListPresenter.this.mExecutorProgressListener.onExecutorComplete(5);
            }
        }).show();
        return true;
    }

    /**
     * action 1 runs executor action 1, possibly behind a credential check; 13 runs 6; 14 runs 7
     * and records statistics; any other action does nothing. More than 50 notes sets the
     * executor's second flag.
     */
    public void noteListEdit(int action, FolderInfo folderInfo, Set<String> selectedNotes, boolean isAll, boolean checkPassword) {
        if (action == 1) {
            if (DeviceInfoUtils.needVerifyPassword(this.mActivity) && checkPassword) {
                boolean deviceSecure;
                try {
                    // Any failure reading the keyguard counts as not secure, so the delete goes
                    // ahead without confirmation.
                    KeyguardManager keyguardManager = (KeyguardManager) this.mActivity.getSystemService("keyguard");
                    if (keyguardManager != null) {
                        deviceSecure = keyguardManager.isDeviceSecure();
                    } else {
                        deviceSecure = false;
                    }
                } catch (Throwable e) {
                    deviceSecure = false;
                }
                // Deleting several notes at once asks for the device credential first
                if (deviceSecure && selectedNotes.size() > 1 && isAll) {
                    try {
                        Intent intent = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
                        intent.putExtra("start_type", "customize_head");
                        intent.putExtra("customize_head_str_password", this.mActivity.getString(2131755318));
                        intent.putExtra("customize_head_str_pattern", this.mActivity.getString(2131755319));
                        intent.setPackage("com.android.settings");
                        this.mActivity.startActivityForResult(intent, REQUEST_CODE_PASSWORD);
                    } catch (ActivityNotFoundException e) {
                        // If the settings screen cannot be started, the delete runs without
                        // confirmation.
                        this.mMenuExecutor.startMenuAction(1, selectedNotes.size() > 50, folderInfo, null, selectedNotes);
                    }
                } else {
                    this.mMenuExecutor.startMenuAction(1, selectedNotes.size() > 50, folderInfo, null, selectedNotes);
                }
            } else {
                this.mMenuExecutor.startMenuAction(1, selectedNotes.size() > 50, folderInfo, null, selectedNotes);
            }
        } else if (action == 13) {
            this.mMenuExecutor.startMenuAction(6, selectedNotes.size() > 50, folderInfo, null, selectedNotes);
        } else if (action == 14) {
            this.mMenuExecutor.startMenuAction(7, selectedNotes.size() > 50, folderInfo, null, selectedNotes);
            if (isAll) {
                StatisticsUtils.setEventSelectAllDeleteNote(this.mActivity);
            } else {
                StatisticsUtils.setEventDeleteCompletelyNote(this.mActivity, 0);
            }
        }
    }

    /**
     * Stops the sync service on every back press and always returns true.
     */
    public boolean onBack() {
        this.mActivity.stopService(new Intent(this.mActivity, SyncNoteServive.class));
        return true;
    }

    /**
     * Pending messages are removed so no queued sync-end or mode message runs after destroy, and
     * later accountLoginState calls find mHandler null and do nothing.
     */
    public void onDestroy() {
        AppLogger.BASIC.d(TAG, "onDestroy");
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        if (this.mAccountHandler != null) {
            this.mAccountHandler.removeCallbacksAndMessages(null);
            this.mAccountHandler = null;
        }
        if (this.mModeFlagChangeReceiver != null) {
            this.mActivity.unregisterReceiver(this.mModeFlagChangeReceiver);
        }
        ThumbnailFactory.getInstance().release();
    }

    /**
     * Returning from the editor lets the new-note button open it again.
     */
    public void onResume() {
        this.mIsGoEditFlag = false;
    }

    /**
     * The sync statistic is recorded even when storage is unmounted and the activity finishes.
     */
    public void onStartRefresh() {
        onClickSynchronizeBtn();
        StatisticsUtils.setEventSubmitSyncNote(this.mActivity);
    }

    public void setEventNoteNum() {
        StatisticsUtils.setEventNoteNum(this.mActivity);
        StatisticsUtils.setEventEncryptedMemoCount(this.mActivity);
    }

    public void setMenuExecutorListener(MenuExecutor.ExecutorProgressListener executorProgressListener) {
        this.mExecutorProgressListener = executorProgressListener;
    }

    /**
     * Needs the parked fields; a null mSelectedNotes or mTempInfo throws. Every move is counted,
     * and a move into the encrypted folder is also counted with 0 for one note and 1 for several.
     */
    public void startMoveExecutor() {
        this.mMenuExecutor.startMenuAction(5, this.mSelectedNotes.size() > 50, this.mCurrentFolder, this.mTempInfo, this.mSelectedNotes);
        StatisticsUtils.setEventMoveNote(this.mActivity, 0);
        if (FolderInfo.FOLDER_GUID_ENCRYPTED.equals(this.mTempInfo.getGuid())) {
            int countType;
            Activity activity = this.mActivity;
            if (this.mSelectedNotes.size() == 1) {
                countType = 0;
            } else {
                countType = 1;
            }
            StatisticsUtils.setMoveToEncrypted(activity, countType);
        }
    }

    public void testDeleteExpiredNote() {
        deleteExpiredNote();
    }

    /**
     * isTopped true runs executor action 4, false runs action 3; more than 50 notes sets the
     * second flag and the result is always true.
     */
    public boolean toppedNoteItems(Set<String> set, boolean isTopped, FolderInfo folderInfo) {
        int action = 3;
        if (isTopped) {
            action = 4;
        }
        this.mMenuExecutor.startMenuAction(action, set.size() > 50, folderInfo, null, set);
        return true;
    }
}
