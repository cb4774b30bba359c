/*
 * Defines a Binder callback contract for speech playback events (start, interruption with an int
 * argument, completion) in the standard AIDL layout. A caller wraps a remote IBinder with
 * Stub.asInterface, which returns the local object for a same-process binder and a Proxy
 * otherwise. Each Proxy method writes the interface token and arguments into a Parcel and sends
 * them by transaction code. Stub.onTransact checks the token, reads the arguments back in the same
 * order and calls the implementing subclass. A process-wide fallback implementation can be
 * installed once for transactions the remote side does not handle.
 */
package com.heytap.speechassist.engine.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITtsListener extends IInterface {
    public static abstract class Stub extends Binder implements ITtsListener {
        private static final String DESCRIPTOR = "com.heytap.speechassist.engine.api.ITtsListener";
        /**
         * Transaction codes shared by Proxy and onTransact; Proxy passes the literal values 1, 2
         * and 3, so a change here must be matched in those calls.
         */
        static final int TRANSACTION_onSpeakCompleted = 3;
        static final int TRANSACTION_onSpeakInterrupted = 2;
        static final int TRANSACTION_onSpeakStart = 1;

        public static class Proxy implements ITtsListener {
            /**
             * Fallback used by every Proxy when transact returns false; it is set only through
             * Stub.setDefaultImpl and shared by all instances.
             */
            public static ITtsListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.heytap.speechassist.engine.api.ITtsListener";
            }

            public void onSpeakCompleted() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.heytap.speechassist.engine.api.ITtsListener");
                    // When transact returns false the remote side did not handle the code, so the
                    // call goes to the default implementation if one is installed; otherwise
                    // readException rethrows any exception the remote onTransact wrote into the
                    // reply.
                    if (!this.mRemote.transact(3, parcel, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSpeakCompleted();
                        return;
                    }
                    parcel2.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are returned here, including
                    // on the early return and when RemoteException propagates.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public void onSpeakInterrupted(int i) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.heytap.speechassist.engine.api.ITtsListener");
                    // The int follows the token, and onTransact case 2 reads it back with readInt
                    // at that same position.
                    parcel.writeInt(i);
                    if (!this.mRemote.transact(2, parcel, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSpeakInterrupted(i);
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public void onSpeakStart() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.heytap.speechassist.engine.api.ITtsListener");
                    if (!this.mRemote.transact(1, parcel, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSpeakStart();
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process find this
            // object through queryLocalInterface and skip Parcel marshalling.
            attachInterface(this, "com.heytap.speechassist.engine.api.ITtsListener");
        }

        public static ITtsListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.speechassist.engine.api.ITtsListener");
            // A null binder gives null, and a local object that is not an ITtsListener is still
            // wrapped in a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ITtsListener)) ? new Proxy(iBinder) : (ITtsListener) queryLocalInterface;
        }

        public static ITtsListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ITtsListener iTtsListener) {
            // Can be installed only once: it returns false and changes nothing if a default
            // already exists or the argument is null.
            if (Proxy.sDefaultImpl != null || iTtsListener == null) {
                return false;
            }
            Proxy.sDefaultImpl = iTtsListener;
            return true;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    // enforceInterface rejects a parcel whose token does not match the descriptor
                    // before any argument is read.
                    parcel.enforceInterface("com.heytap.speechassist.engine.api.ITtsListener");
                    onSpeakStart();
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.heytap.speechassist.engine.api.ITtsListener");
                    onSpeakInterrupted(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("com.heytap.speechassist.engine.api.ITtsListener");
                    onSpeakCompleted();
                    parcel2.writeNoException();
                    return true;
                // This code has no token check; it replies with the descriptor string so callers
                // can identify the interface.
                case 1598968902:
                    parcel2.writeString("com.heytap.speechassist.engine.api.ITtsListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    /**
     * No-op implementation with a null binder, suitable as the fallback passed to setDefaultImpl.
     */
    public static class Default implements ITtsListener {
        public IBinder asBinder() {
            return null;
        }

        public void onSpeakCompleted() throws RemoteException {
        }

        public void onSpeakInterrupted(int i) throws RemoteException {
        }

        public void onSpeakStart() throws RemoteException {
        }
    }

    void onSpeakCompleted() throws RemoteException;

    void onSpeakInterrupted(int i) throws RemoteException;

    void onSpeakStart() throws RemoteException;
}
