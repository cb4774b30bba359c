/*
 * Defines a Binder interface with a single call, initCallback, in the standard AIDL shape.
 * Stub.asInterface turns an IBinder into the interface: it returns the local object when the
 * binder lives in the same process and wraps it in a Proxy otherwise. The Proxy writes the
 * interface token into a Parcel and sends transaction code 1. On the receiving side,
 * Stub.onTransact checks that token and calls the implementer's initCallback. One process-wide
 * default implementation can be installed, and the Proxy uses it when the remote side reports the
 * call as unhandled.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudCallbackInterface extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ICloudCallbackInterface {
        /**
         * Must match on both ends, because the token written by the Proxy is checked against it in
         * onTransact.
         */
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudCallbackInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.heytap.cloudkit.libsync.service.ICloudCallbackInterface interface,
         * generating a proxy if needed.
         */
        public static ICloudCallbackInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is a local Stub, so calls go straight to it
            // without any Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICloudCallbackInterface))) {
                return ((ICloudCallbackInterface) iin);
            }
            return new ICloudCallbackInterface.Stub.Proxy(obj);
        }

        public static ICloudCallbackInterface getDefaultImpl() {
            return ICloudCallbackInterface.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once: a second call after a non-null impl throws. Passing null leaves
         * nothing set and returns false.
         */
        public static boolean setDefaultImpl(ICloudCallbackInterface impl) {
            if ((ICloudCallbackInterface.Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if ((impl != null)) {
                ICloudCallbackInterface.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query by writing the descriptor string back.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initCallback: {
                    // Throws if the caller's token differs from the descriptor, so a binder from
                    // another interface cannot trigger initCallback.
                    data.enforceInterface(DESCRIPTOR);
                    this.initCallback();
                    // Marks the reply as successful; the Proxy's readException reads this marker
                    // before returning.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's handling, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Proxy that forwards calls to the remote binder.
         */
        public static class Proxy implements ICloudCallbackInterface {
            /**
             * Shared by every Proxy and set only through Stub.setDefaultImpl.
             */
            public static ICloudCallbackInterface sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void initCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote onTransact did not handle code 1.
                    // Only in that case, and only when a default impl is installed, does the call
                    // fall back to it.
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_initCallback, data, reply, 0);
                    if (!status && (ICloudCallbackInterface.Stub.getDefaultImpl() != null)) {
                        ICloudCallbackInterface.Stub.getDefaultImpl().initCallback();
                        return;
                    }
                    // Rethrows on this side any exception the remote wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool, so they are recycled even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, the lowest code reserved for user-defined calls.
         */
        public static final int TRANSACTION_initCallback = 1 ;
    }

    /**
     * Default implementation for ICloudCallbackInterface.
     */
    class Default implements ICloudCallbackInterface {
        @Override
        public void initCallback() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    void initCallback() throws RemoteException;
}
