/*
 * Reacts to each broadcast it receives by recording the current device network info as a log
 * record of type 103, then telling a ConnectionListener that a network is available. The record
 * goes through the Uploader when one was given, otherwise through the Logger on a fresh background
 * thread. The listener is skipped on the first broadcast, which receivedOnce tracks, and init and
 * release do nothing.
 */
package com.oplus.log.collect.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gg.Lifecycle;

import kg.Collector;

import lg.ConnectionListener;

import qg.Logger;
import qg.Uploader;

import jg.LogRecord;

import xg.DeviceInfo;

public class NetworkChangeCollect extends BroadcastReceiver implements Collector, Lifecycle {
    public static final String TAG_NETWORK_INFO = "Network_Info";
    // Stays false until the first broadcast has been handled
    public boolean receivedOnce = false;

    public Uploader uploader;
    public ConnectionListener connectionListener;

    public Logger logger;

    public NetworkChangeCollect(Logger logger) {
        this.logger = logger;
    }

    public NetworkChangeCollect(Logger logger, ConnectionListener connectionListener) {
        this.logger = logger;
        this.connectionListener = connectionListener;
    }

    public NetworkChangeCollect(Logger logger, ConnectionListener connectionListener, Uploader uploader) {
        this.logger = logger;
        this.connectionListener = connectionListener;
        this.uploader = uploader;
    }

    /**
     * Type id passed with each record this receiver uploads or logs, on both the uploader and the
     * logger path.
     */
    @Override
    public int getType() {
        return 103;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.uploader != null) {
            LogRecord logRecord = new LogRecord(TAG_NETWORK_INFO, DeviceInfo.getNetworkInfo(), (byte) 4, null, null, null);
            this.uploader.upload(logRecord, getType());
        } else {
            // Without an uploader, each broadcast starts its own thread. The logger is read and
            // null-checked only when that thread runs, so a null logger just drops the record.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkChangeCollect.this.logger != null) {
                        LogRecord logRecord = new LogRecord(NetworkChangeCollect.TAG_NETWORK_INFO, DeviceInfo.getNetworkInfo(), (byte) 4, null, null, null);
                        NetworkChangeCollect.this.logger.log(logRecord, NetworkChangeCollect.this.getType());
                    }
                }
            }).start();
        }
        if (isNetworkConnected(context)) {
            ConnectionListener listener = this.connectionListener;
            // The first broadcast after construction never reaches the listener, even when
            // connected. From the second one on, each broadcast that finds a connection calls
            // onNetworkAvailable.
            if (listener != null && this.receivedOnce) {
                listener.onNetworkAvailable();
            }
        }
        this.receivedOnce = true;
    }

    /**
     * Returns true only when a ConnectivityManager exists, it has an active network, and that
     * network reports connected. Any missing piece yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        boolean z = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnected()) {
            z = true;
        }
        return z;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release(Context context) {
    }
}
