/*
 * Stand-in for the call summary SDK's AIDL interface IRetrySummaryBinder (outside code): the interface and a Stub for
 * binders in this process (asInterface hands back the local object; no calls across processes).
 */
package com.oplus.summary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRetrySummaryBinder extends IInterface {
    int getApiVersion() throws android.os.RemoteException;

    void registerSummaryListener(IRetrySummaryListener listener) throws android.os.RemoteException;

    void startRetrySummary(android.os.Bundle extra) throws android.os.RemoteException;

    void stopRetrySummary() throws android.os.RemoteException;

    void unRegisterSummaryListener(IRetrySummaryListener listener) throws android.os.RemoteException;

    abstract class Stub extends Binder implements IRetrySummaryBinder {
        private static final String DESCRIPTOR = "com.oplus.summary.IRetrySummaryBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRetrySummaryBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; generated AIDL code wraps it in a Proxy.
            return local instanceof IRetrySummaryBinder ? (IRetrySummaryBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
