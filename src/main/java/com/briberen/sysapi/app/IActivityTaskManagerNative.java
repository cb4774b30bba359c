/*
 * Routes task-stack and lock-task calls for the system activity task manager through Epona
 * requests addressed to the IActivityTaskManager descriptor. Registering wraps a
 * NativeTaskListener in a binder stub chosen by SDK level, stores that binder in the shared
 * listeners map, and sends it. Unregistering removes that same binder from the map and sends it
 * back, so register must come first for unregister to do anything. Both stubs pass only pinning,
 * unpinning, snapshot and task-description events to the listener and drop the rest. The two
 * lock-task methods send one request each and log a failed response instead of throwing.
 */
package com.briberen.sysapi.app;

import android.app.ActivityManager;
import android.app.ITaskStackListener;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.window.TaskSnapshot;

import annotations.MinSdkRequirement;
import com.oplus.compat.app.IntRequestCaller;
import com.oplus.compat.app.RequestCaller;
import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.briberen.sysapi.utils.exception.UnSupportedOsVersionException;
import versioning.VersionGuard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IActivityTaskManagerNative {
    public static final String TAG = "IActivityTaskManagerNative";

    /**
     * Every request in this class uses this string as its component name, so all of them target
     * the same remote interface.
     */
    public static final String INTERFACE_DESCRIPTOR = "android.app.IActivityTaskManager";

    /**
     * Keeps the binder created for each listener so that unregister can pass the identical object
     * the system registered. Entries are removed when the listener is unregistered.
     */
    public static final Map<NativeTaskListener, Binder> listeners = new ConcurrentHashMap<>();

    /**
     * Binder stub used below API 31; it holds one listener and passes on four callbacks (pinned,
     * unpinned, snapshot changed, description changed), while every other callback returns without
     * effect.
     */
    public static class TaskStackListenerR extends ITaskStackListenerR.Stub {
        private final NativeTaskListener mListenerNative;

        public TaskStackListenerR(NativeTaskListener listenerNative) {
            mListenerNative = listenerNative;
        }

        @Override
        public void onTaskStackChanged() {
        }

        @Override
        public void onActivityPinned(String packageName, int userId, int taskId, int stackId) {
            mListenerNative.onActivityPinned(packageName, userId, taskId, stackId);
        }

        @Override
        public void onActivityUnpinned() {
            mListenerNative.onActivityUnpinned();
        }

        @Override
        public void onActivityRestartAttempt(ActivityManager.RunningTaskInfo task, boolean homeTaskVisible, boolean clearedTask, boolean wasVisible) {
        }

        @Override
        public void onActivityForcedResizable(String packageName, int taskId, int reason) {
        }

        @Override
        public void onActivityDismissingDockedStack() {
        }

        @Override
        public void onTaskProfileLocked(int taskId, int userId) {
        }

        /**
         * This variant receives the snapshot as TaskSnapshotNative, while the adapter receives the
         * framework TaskSnapshot, so the listener gets a different snapshot type depending on the
         * SDK level.
         */
        @Override
        public void onTaskSnapshotChanged(int taskId, TaskSnapshotNative snapshot) {
            mListenerNative.onTaskSnapshotChanged(taskId, snapshot);
        }

        @Override
        public void onTaskDescriptionChanged(ActivityManager.RunningTaskInfo taskInfo) {
            mListenerNative.onTaskDescriptionChanged(taskInfo);
        }

        @Override
        public void onActivityRequestedOrientationChanged(int taskId, int requestedOrientation) {
        }

        @Override
        public void onTaskRemovalStarted(ActivityManager.RunningTaskInfo taskInfo) {
        }

        @Override
        public void onTaskCreated(int taskId, ComponentName componentName) {
        }

        @Override
        public void onTaskMovedToFront(ActivityManager.RunningTaskInfo taskInfo) {
        }

        @Override
        public void onTaskRemoved(int taskId) {
        }

        @Override
        public void onTaskRequestedOrientationChanged(int taskId, int requestedOrientation) {
        }

        @Override
        public void onRecentTaskListUpdated() {
        }

        @Override
        public void onRecentTaskListFrozenChanged(boolean frozen) {
        }

        @Override
        public void onTaskFocusChanged(int taskId, boolean focused) {
        }

        @Override
        public void onTaskDisplayChanged(int taskId, int newDisplayId) {
        }

        @Override
        public void onBackPressedOnTaskRoot(ActivityManager.RunningTaskInfo taskInfo) {
        }

        @Override
        public void onActivityRotation(int displayId) {
        }

        @Override
        public void onActivityLaunchOnSecondaryDisplayFailed(ActivityManager.RunningTaskInfo taskInfo, int requestedDisplayId) {
        }

        @Override
        public void onActivityLaunchOnSecondaryDisplayRerouted(ActivityManager.RunningTaskInfo taskInfo, int requestedDisplayId) {
        }

        @Override
        public void onSingleTaskDisplayDrawn(int displayId) {
        }

        @Override
        public void onSingleTaskDisplayEmpty(int displayId) {
        }

        @Override
        public void onSizeCompatModeActivityChanged(int displayId, IBinder activityToken) {
        }
    }

    /**
     * Binder stub for API 31 and later, built on the framework ITaskStackListener stub; like
     * TaskStackListenerR it forwards only description, pinned, unpinned and snapshot events to the
     * wrapped listener.
     */
    public static class TaskStackListenerAdapter extends ITaskStackListener.Stub {
        /**
         * Final, so the listener a stored binder reports to cannot change after registration.
         */
        public final NativeTaskListener listener;

        public TaskStackListenerAdapter(NativeTaskListener listener) {
            this.listener = listener;
        }

        public void onTaskCreated(int taskId, ComponentName componentName) {
        }

        public void onTaskMovedToBack(ActivityManager.RunningTaskInfo info) {
        }

        public void onTaskMovedToFront(ActivityManager.RunningTaskInfo info) {
        }

        public void onTaskDescriptionChanged(ActivityManager.RunningTaskInfo info) {
            this.listener.onTaskDescriptionChanged(info);
        }

        public void onActivityPinned(String packageName, int userId, int taskId, int stackId) {
            this.listener.onActivityPinned(packageName, userId, taskId, stackId);
        }

        public void onActivityUnpinned() {
            this.listener.onActivityUnpinned();
        }

        public void onTaskStackChanged() {
        }

        public void onTaskRequestedOrientationChanged(int taskId, int requestedOrientation) {
        }

        public void onActivityRequestedOrientationChanged(int taskId, int requestedOrientation) {
        }

        public void onActivityRestartAttempt(ActivityManager.RunningTaskInfo task, boolean homeTaskVisible, boolean clearedTask, boolean wasVisible) {
        }

        public void onActivityForcedResizable(String packageName, int taskId, int reason) {
        }

        public void onActivityDismissingDockedTask() {
        }

        public void onActivityLaunchOnSecondaryDisplayFailed(ActivityManager.RunningTaskInfo taskInfo, int requestedDisplayId) {
        }

        public void onActivityLaunchOnSecondaryDisplayRerouted(ActivityManager.RunningTaskInfo taskInfo, int requestedDisplayId) {
        }

        /**
         * Unlike the R variant, this callback receives a RunningTaskInfo rather than task and user
         * ids, and it does nothing.
         */
        public void onTaskProfileLocked(ActivityManager.RunningTaskInfo info) throws RemoteException {
        }

        public void onTaskSnapshotChanged(int taskId, TaskSnapshot snapshot) {
            this.listener.onTaskSnapshotChanged(taskId, snapshot);
        }

        public void onTaskRemovalStarted(ActivityManager.RunningTaskInfo taskInfo) {
        }

        public void onTaskDisplayChanged(int taskId, int newDisplayId) {
        }

        public void onRecentTaskListUpdated() {
        }

        public void onRecentTaskListFrozenChanged(boolean frozen) {
        }

        public void onTaskFocusChanged(int taskId, boolean focused) {
        }

        public void onBackPressedOnTaskRoot(ActivityManager.RunningTaskInfo taskInfo) {
        }

        /**
         * Lock-task mode changes reach this stub but are not forwarded, so the listener sees no
         * event when updateLockTaskPackages or updateLockTaskFeatures take effect.
         */
        public void onLockTaskModeChanged(int mode) {
        }

        public void onTaskRemoved(int taskId) {
        }

        public void onActivityRotation(int displayId) {
        }
    }

    /**
     * The version check runs before the wrapper is built, so if it throws, nothing is stored in
     * listeners and no request is sent.
     */
    @MinSdkRequirement
    public static void registerTaskStackListener(NativeTaskListener listener) throws UnSupportedOsVersionException {
        VersionGuard.requireOsVersion(22);
        Binder binder;
        // API 31 and later use the framework listener, older releases the R variant
        if (Build.VERSION.SDK_INT >= 31) {
            binder = new TaskStackListenerAdapter(listener);
        } else {
            binder = new TaskStackListenerR(listener);
        }

        // The binder is stored before the request is sent, so the map keeps it whatever execute
        // does. Registering the same listener again replaces the stored binder, and only the
        // latest one is later sent by unregister. A null listener makes ConcurrentHashMap throw
        // NullPointerException here.
        listeners.put(listener, binder);

        // Fields are set directly on the builder, and the binder travels in the bundle under the
        // key "listener", the same key unregister uses.
        Request.Builder builder = new Request.Builder();
        builder.componentName = INTERFACE_DESCRIPTOR;
        builder.actionName = "registerTaskStackListener";
        builder.bundle.putBinder("listener", binder);
        Request request = builder.build();
        // The outcome of execute is not read here, so the caller learns nothing about whether the
        // registration was accepted.
        Epona.newCall(request).execute();
    }

    @MinSdkRequirement
    public static void unregisterTaskStackListener(NativeTaskListener listener) throws UnSupportedOsVersionException {
        VersionGuard.requireOsVersion(22);
        // A listener that was never registered, or was already unregistered, returns here without
        // sending any request.
        if (!listeners.containsKey(listener)) {
            return;
        }

        // The stored binder may be either the adapter or the R variant, so it is used as a Binder.
        Binder binder = listeners.remove(listener);

        // Same component and "listener" bundle key as registration, built with the fluent setters
        // instead of direct field writes.
        Request request = new Request.Builder()
                .setComponentName(INTERFACE_DESCRIPTOR)
                .setActionName("unregisterTaskStackListener")
                .withBinder("listener", binder)
                .build();
        Epona.newCall(request).execute();
    }

    /**
     * Sends the user id and the package array under "userId" and "packages". A failed response is
     * logged under TAG, and the method returns normally either way.
     */
    @MinSdkRequirement
    public static void updateLockTaskPackages(int userId, String[] packages) throws UnSupportedOsVersionException {
        // RequestBuilderFactory.create is given 22, the same level the listener methods pass to
        // VersionGuard.requireOsVersion.
        Request.Builder builder = RequestBuilderFactory.create(22);
        builder.componentName = INTERFACE_DESCRIPTOR;
        builder.actionName = "updateLockTaskPackages";
        builder.bundle.putInt("userId", userId);
        builder.bundle.putStringArray("packages", packages);
        Response response = RequestCaller.call(builder);

        if (!response.isSuccessful()) {
            Log.e(TAG, response.getMessage());
        }
    }

    /**
     * Follows the same flow as updateLockTaskPackages, except that the flags value is passed with
     * the key "flags" to IntRequestCaller.putIntAndCall together with the bundle and the builder,
     * and that call returns the response.
     */
    @MinSdkRequirement
    public static void updateLockTaskFeatures(int userId, int flags) throws UnSupportedOsVersionException {
        Request.Builder builder = RequestBuilderFactory.create(22);
        builder.componentName = INTERFACE_DESCRIPTOR;
        builder.actionName = "updateLockTaskFeatures";
        builder.bundle.putInt("userId", userId);
        Response response = IntRequestCaller.putIntAndCall(builder.bundle, "flags", flags, builder);

        if (!response.isSuccessful()) {
            Log.e(TAG, response.getMessage());
        }
    }
}
