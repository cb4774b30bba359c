/*
 * Attaches a subclass of the logging observer to the process-wide lifecycle. ON_STOP and ON_START
 * then track the whole app going to background or foreground, not a single activity. Subclasses
 * override the two callbacks to add their own work.
 */
package com.heytap.cloudkit.libcommon.lifecycle;

import com.heytap.cloudkit.libcommon.app.CloudLifeCycleObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * 用于监听cloud内置的应用的前后台状态，如果有特殊的操作，覆写父类方法即可
 *
 */
public class CloudAppLifeCycleObserver extends CloudLifeCycleObserver {

    /**
     * Each call adds a new instance, so calling this twice logs every event twice.
     */
    public static void register() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new CloudAppLifeCycleObserver());
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        super.onAppBackground();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        super.onAppForeground();
    }
}
