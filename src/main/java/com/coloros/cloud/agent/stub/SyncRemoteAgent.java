/*
 * A base for bound services that expose a sync agent over one of two AIDL binders, with onBind
 * choosing the binder by Android version. Each binder method forwards to a method on this service.
 * autoSyncEnabled and onPerformSync go to abstract methods that the subclass implements.
 * onAutoSyncEnabled goes to the ISyncAgent that onCreate builds. The Q binder also forwards
 * account login and logout to hooks that do nothing unless a subclass overrides them.
 */
package com.coloros.cloud.agent.stub;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.coloros.cloud.ISyncRemoteAgent;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.utils.AndroidVersionUtils;

import aidl.ISyncRemoteAgentQ;

public abstract class SyncRemoteAgent extends Service {
    private static final String TAG = "SyncRemoteAgent";

    private ISyncAgent mSyncAgent;

    /**
     * Binder returned on versions where isHigherAndroidQ() is false; it offers only the three sync
     * calls.
     */
    private ISyncRemoteAgent.Stub mBinder = new ISyncRemoteAgent.Stub() {
        @Override
        public boolean autoSyncEnabled(boolean enabled) throws RemoteException {
            // The enabled argument is not passed on; the answer comes from the subclass's
            // autoSyncEnabled().
            return SyncRemoteAgent.this.autoSyncEnabled();
        }

        @Override
        public void onAutoSyncEnabled(boolean enabled) throws RemoteException {
            SyncRemoteAgent.this.onAutoSyncEnabled(enabled);
        }

        @Override
        public Bundle onPerformSync(Bundle extras) throws RemoteException {
            AppLogger.BASIC.d(TAG,"onPerformSync");
            return SyncRemoteAgent.this.onPerformSync(extras);
        }
    };

    /**
     * Binder for newer versions; it adds account login and logout callbacks to the same sync
     * calls.
     */
    private ISyncRemoteAgentQ.Stub mBinderQ = new ISyncRemoteAgentQ.Stub() {
        @Override
        public boolean autoSyncEnabled(boolean enabled) throws RemoteException {
            return SyncRemoteAgent.this.autoSyncEnabled();
        }

        @Override
        public void onAutoSyncEnabled(boolean enabled) {
            SyncRemoteAgent.this.onAutoSyncEnabled(enabled);
        }

        @Override
        public Bundle onPerformSync(Bundle extras) throws RemoteException {
            AppLogger.BASIC.d(TAG,"onPerformSync on Q");
            return SyncRemoteAgent.this.onPerformSync(extras);
        }

        @Override
        public void onAccountLogin() {
            SyncRemoteAgent.this.onAccountLogin();
        }

        @Override
        public void onAccountLogout(boolean isTurnOff) {
            AppLogger.BASIC.e(TAG,"onAccountLogout, deleteData = " + isTurnOff);
            SyncRemoteAgent.this.onAccountLogout(isTurnOff);
        }
    };

    /**
     * mSyncAgent is null until onCreate runs, or if buildSyncAgent() returned null; in that case
     * the callback is dropped.
     */
    private void onAutoSyncEnabled(boolean enabled) {
        if (mSyncAgent != null) {
            mSyncAgent.onAutoSyncEnabled(enabled);
        }
    }

    /**
     * Bundle with all three exception counters at zero, for a sync that recorded no failures.
     */
    public Bundle createNullBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("local_exception", 0);
        bundle.putInt("network_exception", 0);
        bundle.putInt("server_rsp_exception", 0);
        return bundle;
    }

    public abstract ISyncAgent buildSyncAgent();

    public abstract boolean autoSyncEnabled();

    public abstract Bundle onPerformSync(Bundle extras);

    public void onAccountLogout(boolean isTurnOff) {}

    public void onAccountLogin() {}

    @Override
    public IBinder onBind(Intent intent) {
        // The binder chosen here decides whether the account login and logout callbacks can reach
        // this service at all.
        if (!AndroidVersionUtils.isHigherAndroidQ()) {
         return mBinder;
        }
        return mBinderQ;
    }

    @Override
    public void onCreate() {
        // Built once per service instance, before any client can bind, so both binders forward to
        // the same agent.
        mSyncAgent = buildSyncAgent();
    }

    /**
     * Default policy: syncing is allowed and no sync is reported as running; subclasses override
     * these to change it.
     */
    public boolean isSyncAllowed() {
        return true;
    }

    public boolean isRunning() {
        return false;
    }

    public void onSyncStart(Bundle extras) {}

    public void onSyncEnd(Bundle extras, SyncResult syncResult) {}
}
