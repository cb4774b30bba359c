/*
 * Defines a binder interface through which a remote process is asked for an
 * IntelligenceAbilityConfig and told about activity entry, activity exit and new notifications.
 * Callers get an implementation from Stub.asInterface, which returns the local object when the
 * binder lives in the same process and otherwise a Proxy that packs each call into a Parcel under
 * transaction codes 1 to 4. On the serving side, Stub.onTransact checks the interface token,
 * unpacks the arguments and calls the subclass's method. Every Parcelable argument or result
 * crosses with ParcelableHelper's presence flag, so nulls are carried in both directions.
 */
package com.oplus.travelengine.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.oplus.travelengine.common.entity.EngineAppEnterInfo;
import com.oplus.travelengine.common.entity.EngineAppExitInfo;
import com.oplus.travelengine.common.entity.IntelligenceAbilityConfig;

public interface IIntelligenceAbilityInterface extends IInterface {
    /**
     * Every Proxy call writes this string as its interface token and onTransact enforces it, so
     * both ends must carry the same string.
     */
    public static final String DESCRIPTOR = "com.oplus.travelengine.core.IIntelligenceAbilityInterface";

    IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException;

    void onActivityEnter(EngineAppEnterInfo engineAppEnterInfo) throws RemoteException;

    void onActivityExit(EngineAppExitInfo engineAppExitInfo) throws RemoteException;

    void onNewAppNotification(StatusBarNotification statusBarNotification) throws RemoteException;

    /**
     * No-op implementation whose callbacks do nothing; getIntelligenceAbilityConfig returns null
     * and asBinder returns null.
     */
    public static class Default implements IIntelligenceAbilityInterface {
        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onActivityExit(EngineAppExitInfo info) throws RemoteException {
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onActivityEnter(EngineAppEnterInfo info) throws RemoteException {
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException {
            return null;
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onNewAppNotification(StatusBarNotification statusBarNotification) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Base class for the serving side: a subclass supplies the four methods, and onTransact routes
     * incoming transactions to them.
     */
    public static abstract class Stub extends Binder implements IIntelligenceAbilityInterface {
        /**
         * The codes are not in declaration order (config 1, notification 2, enter 3, exit 4). The
         * Proxy uses the same numbers as literals, so any renumbering must change both places.
         */
        static final int TRANSACTION_getIntelligenceAbilityConfig = 1;
        static final int TRANSACTION_onActivityEnter = 3;
        static final int TRANSACTION_onActivityExit = 4;
        static final int TRANSACTION_onNewAppNotification = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Attaching this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it for callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface yields an
         * IIntelligenceAbilityInterface, and otherwise a new Proxy, so a remote binder gets a
         * fresh Proxy on every call.
         */
        public static IIntelligenceAbilityInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIntelligenceAbilityInterface)) {
                return new Proxy(obj);
            }
            return (IIntelligenceAbilityInterface) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any code from 1 to 16777215 must begin with a matching interface token; on a
            // mismatch, enforceInterface throws SecurityException before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // This code lies outside the checked range and is answered by writing only the
            // descriptor string.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // The result goes back through the presence-flag helper with flag 1, after the
                // no-exception header, which is the order the Proxy reads it in.
                IntelligenceAbilityConfig _result = getIntelligenceAbilityConfig();
                reply.writeNoException();
                ParcelableHelper.writeNullableParcelable(reply, _result, 1);
                return true;
            } else if (code == 2) {
                onNewAppNotification(ParcelableHelper.readNullableParcelable(data, StatusBarNotification.CREATOR));
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                onActivityEnter(ParcelableHelper.readNullableParcelable(data, EngineAppEnterInfo.CREATOR));
                reply.writeNoException();
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onActivityExit(ParcelableHelper.readNullableParcelable(data, EngineAppExitInfo.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IIntelligenceAbilityInterface {
            /**
             * Every call is sent through this binder, and asBinder returns it.
             */
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onActivityExit(EngineAppExitInfo info) throws RemoteException {
                // Each call obtains a request and a reply Parcel, writes the token and then the
                // nullable argument, and sends code 4 with flags 0, so it waits for the reply.
                // readException rethrows any exception the remote side reported. The finally block
                // recycles both parcels even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    ParcelableHelper.writeNullableParcelable(_data, info, 0);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onActivityEnter(EngineAppEnterInfo info) throws RemoteException {
                // Same sequence as onActivityExit, sent with code 3.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    ParcelableHelper.writeNullableParcelable(_data, info, 0);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The reply is read in the order onTransact wrote it: the exception header,
                    // then the presence flag, then the config. A null config on the server
                    // therefore arrives here as null.
                    return ParcelableHelper.readNullableParcelable(_reply, IntelligenceAbilityConfig.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onNewAppNotification(StatusBarNotification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    ParcelableHelper.writeNullableParcelable(_data, notification, 0);
                    // Same sequence as onActivityExit, sent with code 2.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Encodes a possibly null Parcelable as an int presence flag followed by its contents; reads
     * and writes must be paired for the same type and in the same order.
     */
    public static class ParcelableHelper {
        public static Object readParcelable(Parcel dest, Parcelable.Creator<?> creator) {
            return readNullableParcelable(dest, creator);
        }

        public static void writeParcelable(Parcel dest, Parcelable object2, int parcelableFlags) {
            writeNullableParcelable(dest, object2, parcelableFlags);
        }

        public static <T> T readNullableParcelable(Parcel dest, Parcelable.Creator<T> creator) {
            // Any non-zero flag means an object follows. For example, a flag of 1 followed by the
            // object's fields yields creator.createFromParcel, while a flag of 0 yields null and
            // consumes only the int.
            if (dest.readInt() != 0) {
                return creator.createFromParcel(dest);
            }
            return null;
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel dest, T object2, int parcelableFlags) {
            // A null object writes only 0. Otherwise the method writes 1 and then the object's own
            // fields, passing parcelableFlags unchanged to writeToParcel.
            if (object2 == null) {
                dest.writeInt(0);
                return;
            }
            dest.writeInt(1);
            object2.writeToParcel(dest, parcelableFlags);
        }
    }
}
