package com.oplus.screenshot.save.remote;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A bitmap handed over as a binder (see RemoteBitmap). The editor runs in the app's process, so the
 * binder is a local one.
 */
public interface IRemoteBitmap extends IInterface {
    Bitmap getBitmap();

    boolean isRecycled();

    void recycle();

    abstract class Stub extends Binder implements IRemoteBitmap {
        private static final String DESCRIPTOR = "com.oplus.screenshot.save.remote.IRemoteBitmap";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what queryLocalInterface looks up
            // in asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteBitmap asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a binder in this process yields an object; a proxy from another process gives
            // null.
            return local instanceof IRemoteBitmap ? (IRemoteBitmap) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
