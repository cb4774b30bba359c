/*
 * Writes one log line under the CloudKit.Service tag when the observed lifecycle reaches ON_STOP
 * or ON_START. The androidx lifecycle library calls these annotated methods once the observer is
 * added to a Lifecycle.
 */
package com.heytap.cloudkit.libcommon.app;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 云App生命周期监听器
 *
 **/
public class CloudLifeCycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        Log.i("CloudKit.Service", "onAppBackground======================");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        Log.i("CloudKit.Service", "onAppForeground======================");
    }
}
