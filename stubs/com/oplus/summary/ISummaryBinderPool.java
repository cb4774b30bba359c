/*
 * Stand-in for the call summary SDK's AIDL interface ISummaryBinderPool (outside code): the interface and a Stub for
 * binders in this process (asInterface hands back the local object; no calls across processes).
 */
package com.oplus.summary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISummaryBinderPool extends IInterface {
    IBinder queryBinder(String packageName, String binderCode, ISummaryBinderPoolCallback callback) throws android.os.RemoteException;

    abstract class Stub extends Binder implements ISummaryBinderPool {
        private static final String DESCRIPTOR = "com.oplus.summary.ISummaryBinderPool";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISummaryBinderPool asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null; generated AIDL wraps a Proxy.
            return local instanceof ISummaryBinderPool ? (ISummaryBinderPool) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
