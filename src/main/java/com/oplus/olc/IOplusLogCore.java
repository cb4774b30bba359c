/*
 * Defines a Binder interface with one call, sendException, which hands an exception event (id,
 * type, subtype, level, time and detail text) to another process and gets back an int. Stub is the
 * service side: it decodes incoming transactions and calls the implementation. Proxy is the client
 * side: it packs the arguments into a Parcel and sends transaction 1. asInterface picks between
 * them, and Default is a no-op implementation returning 0.
 */
package com.oplus.olc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOplusLogCore extends IInterface {
    int sendException(long id, int type, int subType, int level, long time, String detail) throws RemoteException;

    public static abstract class Stub extends Binder implements IOplusLogCore {
        private static final String DESCRIPTOR = "com.oplus.olc.IOplusLogCore";
        static final int TRANSACTION_sendException = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process that already implements the
         * interface is returned as-is, skipping parceling, and anything else is wrapped in a
         * Proxy.
         */
        public static IOplusLogCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOplusLogCore)) {
                return new Proxy(binder);
            }
            return (IOplusLogCore) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Verifies the interface token, then reads the arguments in the exact order Proxy
                // writes them: long, three ints, long, string. Changing either side alone garbles
                // the call.
                data.enforceInterface(DESCRIPTOR);
                int sendException = sendException(data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString());
                reply.writeNoException();
                reply.writeInt(sendException);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IOplusLogCore {
            public static IOplusLogCore sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.oplus.olc.IOplusLogCore
            public int sendException(long id, int type, int subType, int level, long time, String detail) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(id);
                    data.writeInt(type);
                    data.writeInt(subType);
                    data.writeInt(level);
                    data.writeLong(time);
                    data.writeString(detail);
                    // When transact returns false and a default implementation is registered, that
                    // implementation serves the call locally. Otherwise readException rethrows any
                    // exception reported by the remote side before the int result is read.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendException(id, type, subType, level, time, detail);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Accepts one implementation for the life of the process. Once one is stored, a second
         * call throws, even with null; a null argument before that returns false and stores
         * nothing.
         */
        public static boolean setDefaultImpl(IOplusLogCore impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IOplusLogCore getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public static class Default implements IOplusLogCore {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.oplus.olc.IOplusLogCore
        public int sendException(long id, int type, int subType, int level, long time, String detail) throws RemoteException {
            return 0;
        }
    }
}
