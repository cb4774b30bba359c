/*
 * Builds a dialog that guides the user to turn on cloud sync from a FragmentActivity, then reports
 * the outcome to a GuideCallback. The caller sets the switch state and, optionally, scene, title,
 * theme and config through chained setters, then calls show. show validates the input, queues the
 * lifecycle-observer registration, and runs the login and switch checks on a ThreadUtil worker.
 * Workers talk back only through messages to a main-looper handler, which either shows the dialog
 * or passes a CloudKitError to the callback. A positive click uploads the switch state in the
 * background and reports through the same error message, while ON_DESTROY clears the context,
 * callback and dialog.
 */
package com.heytap.cloudkit.libguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.f;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.heytap.cloudkit.libcommon.app.AppInfo;
import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libcommon.netrequest.cta.CtaManager;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libcommon.utils.ThreadUtil;
import com.heytap.cloudkit.libguide.condition.LoginCondition;
import com.heytap.cloudkit.libguide.condition.SwitchCondition;
import com.heytap.cloudkit.libguide.dialog.GuideDialog;
import com.heytap.cloudkit.libguide.track.GuideTracker;
import com.heytap.cloudkit.libguide.track.GuideTracker.TrackScene;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.ext.CloudSyncManager;

public class CloudSyncGuideDialogBuilder implements LifecycleEventObserver {
    /**
     * Codes the handler dispatches on; any other code is only logged as an error.
     */
    public static final int MSG_SHOW_ERROR = 34;
    public static final int MSG_SHOW_DIALOG = 17;
    public static final String TAG = "CloudSyncGuideDialog";
    public static final int MSG_REGISTER_OBSERVER = 51;

    public Context context;
    public SwitchState switchState;
    public TrackScene trackScene;
    public String title;
    public int themeAttr;
    public GuideCallback callback;
    public GuideConfig config;

    public GuideDialog dialog;

    /**
     * Bound to the main looper, so results posted from ThreadUtil workers touch the dialog and
     * callback on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SHOW_DIALOG) {
                showSyncGuideDialog();
            } else if (msg.what == MSG_SHOW_ERROR) {
                // The same message carries check failures, cancel and upload results; obj is
                // passed on unchanged, so a null from setSyncSwitch reaches onResult as null.
                CloudKitError error = (CloudKitError) msg.obj;
                CloudLog.error(TAG, "handleMessage error " + error);
                // The callback is null when show was given null or after ON_DESTROY cleared it.
                if (callback == null) {
                    return;
                }
                callback.onResult(error);
            } else if (msg.what == MSG_REGISTER_OBSERVER) {
                CtaManager.setEnabled(true);
                ((LifecycleOwner) context).getLifecycle().addObserver(CloudSyncGuideDialogBuilder.this);
            } else {
                CloudLog.error(TAG, "handleMessage what " + msg.what);
            }
        }
    };

    public CloudSyncGuideDialogBuilder(@NonNull Context context) {
        // Required because the handler later casts context to LifecycleOwner to register this
        // observer.
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("context must be FragmentActivity!!!");
        }
        this.context = context;
    }

    public CloudSyncGuideDialogBuilder setConfig(@NonNull GuideConfig config) {
        this.config = config;
        return this;
    }

    public CloudSyncGuideDialogBuilder setTrackScene(@NonNull TrackScene trackScene) {
        this.trackScene = trackScene;
        return this;
    }

    public CloudSyncGuideDialogBuilder setTitle(@NonNull String title) {
        this.title = title;
        return this;
    }

    public CloudSyncGuideDialogBuilder setSwitchState(@NonNull SwitchState switchState) {
        this.switchState = switchState;
        return this;
    }

    public CloudSyncGuideDialogBuilder setThemeAttr(@f int themeAttr) {
        this.themeAttr = themeAttr;
        return this;
    }


    /**
     * Runs from MSG_SHOW_DIALOG on the main thread; returns silently once ON_DESTROY has nulled
     * context, and replaces any dialog already showing.
     */
    public final void showSyncGuideDialog() {
        if (context == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new GuideDialog(context, themeAttr, title,
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // Every button other than the positive one counts as a cancel, is tracked as
                    // such and is reported as SET_SWITCH_FAIL.
                    boolean isCancel = which != DialogInterface.BUTTON_POSITIVE;
                    GuideTracker.trackClick(isCancel, trackScene);
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        uploadSyncStateAsync();
                    } else {
                        sendMessage(MSG_SHOW_ERROR, CloudKitError.SET_SWITCH_FAIL);
                    }
                });
        GuideTracker.trackShow(trackScene);
        dialog.show();
        CloudLog.info(TAG, "showSyncGuideDialog");
    }

    /**
     * Callable from any thread; Message.obtain takes a pooled message and the handler delivers it
     * on the main looper.
     */
    public final void sendMessage(int messageCode, Object obj) {
        Message message = Message.obtain();
        message.what = messageCode;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Runs on a worker thread and returns null when the checks pass. Login is checked first; with
     * no config the switch check is skipped, so a logged-in user with no config gets null and the
     * dialog is shown.
     */
    @Nullable
    public final CloudKitError checkPreconditions() {
        LoginCondition loginCondition = new LoginCondition(0);
        boolean checkPass = loginCondition.check();
        GuideTracker.trackCheck("login", checkPass, trackScene);
        if (!checkPass) {
            return CloudKitError.createNotLoginError();
        }
        if (config == null) {
            return null;
        }
        SwitchCondition condition = new SwitchCondition(config);
        checkPass = condition.check();
        GuideTracker.trackCheck("verify", checkPass, trackScene);
        if (!checkPass) {
            return CloudKitError.SET_SWITCH_FAIL;
        }
        return null;
    }

    /**
     * setSyncSwitch runs off the main thread and its result is posted back as MSG_SHOW_ERROR.
     */
    public final void uploadSyncStateAsync() {
        ThreadUtil.execute(() -> {
            CloudKitError error = CloudSyncManager.getInstance().setSyncSwitch(switchState);
            CloudLog.info(TAG, "uploadSyncState error = " + error);
            sendMessage(MSG_SHOW_ERROR, error);
        });
    }

    public final void runCheckAndShow() {
        ThreadUtil.execute(() -> {
            // "open" is tracked as passed before any real check runs.
            GuideTracker.trackCheck("open", true, trackScene);
            CloudKitError error = checkPreconditions();
            CloudLog.info(TAG, "show error = " + error);
            if (error != null) {
                sendMessage(MSG_SHOW_ERROR, error);
                return;
            }
            sendMessage(MSG_SHOW_DIALOG, null);
        });
    }

    /**
     * Not an Activity override, so the host must forward configuration changes; it does nothing
     * until a dialog has been created.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (dialog != null) {
            dialog.refresh();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull final Lifecycle.Event event) {
        // Only ON_DESTROY is handled; with context and callback nulled, a queued MSG_SHOW_DIALOG
        // returns early and a queued MSG_SHOW_ERROR is dropped.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.context = null;
            this.callback = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            source.getLifecycle().removeObserver(this);
        }
    }

    /**
     * setSwitchState must be called first: null or CLOSE throws before anything is queued. In an
     * unsupported region it returns after a warning and the callback is never called.
     */
    public void show(@Nullable GuideCallback callback) {
        this.callback = callback;
        if (trackScene == null) {
            trackScene = TrackScene.SETTING;
        }
        if (switchState == null) {
            throw new IllegalArgumentException("SwitchState must not be null");
        }

        if (switchState == SwitchState.CLOSE) {
            throw new IllegalArgumentException("SwitchState only be OPEN_ALL or OPEN_ONLY_WIFI");
        }

        if (!CloudDeviceInfoUtil.isRegionSupport(AppInfo.getContext())) {
            CloudLog.warn(TAG, "show isRegionSupport false");
            return;
        }

        // Queued before the worker starts, so with one FIFO handler the observer is added before
        // any dialog or error message that the checks post.
        sendMessage(MSG_REGISTER_OBSERVER, null);
        runCheckAndShow();
    }
}
