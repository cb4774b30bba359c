/*
 * Stand-in for the call summary SDK's AIDL interface ISummaryBinderPoolCallback (outside code): the interface and a Stub for
 * binders in this process (asInterface hands back the local object; no calls across processes).
 */
package com.oplus.summary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISummaryBinderPoolCallback extends IInterface {

    abstract class Stub extends Binder implements ISummaryBinderPoolCallback {
        private static final String DESCRIPTOR = "com.oplus.summary.ISummaryBinderPoolCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISummaryBinderPoolCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null; generated AIDL wraps a Proxy.
            return local instanceof ISummaryBinderPoolCallback ? (ISummaryBinderPoolCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
