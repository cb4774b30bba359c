/*
 * Stand-in for the call summary SDK's AIDL interface IRetrySummaryListener (outside code): the interface and a Stub for
 * binders in this process (asInterface hands back the local object; no calls across processes).
 */
package com.oplus.summary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRetrySummaryListener extends IInterface {
    abstract class Stub extends Binder implements IRetrySummaryListener {
        private static final String DESCRIPTOR = "com.oplus.summary.IRetrySummaryListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRetrySummaryListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here; AIDL would wrap a Proxy.
            return local instanceof IRetrySummaryListener ? (IRetrySummaryListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
