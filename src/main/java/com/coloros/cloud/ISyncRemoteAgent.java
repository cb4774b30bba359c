package com.coloros.cloud;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Remote interface through which a module performs sync requests and auto sync handling.
 * 
 */
public interface ISyncRemoteAgent extends IInterface
{
    /**
     * Binder stub that dispatches incoming transactions to the real sync implementation<br>
     * Implements {@link ISyncRemoteAgent}
     * 
     */
    abstract class Stub extends Binder implements ISyncRemoteAgent
    {
        /**
         * Codes are positional with the proxy and any remote peer; renumbering breaks
         * compatibility with builds already deployed.
         */
        static final int TRANSACTION_onPerformSync = 1;

        static final int TRANSACTION_onAutoSyncEnabled = 2;

        static final int TRANSACTION_autoSyncEnabled = 3;

        /**
         * Attaches this stub as the local implementation of {@link ISyncRemoteAgent#DESCRIPTOR}
         */
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 
         * {@inheritDoc}
         * <p>
         * Returns this stub as the binder.
         */
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * Api to get the interface from a binder<br>
         * 
         * If the binder holds a local implementation it is returned directly, otherwise a
         * {@link Proxy} is created
         * 
         * @param obj
         *            binder of {@link ISyncRemoteAgent#DESCRIPTOR}
         * 
         * @return the interface instance, or null if the binder is null
         */
        public static ISyncRemoteAgent asInterface(android.os.IBinder obj)
        {
            // A null binder maps to null rather than a proxy, so callers must null-check before
            // use.
            if (obj == null)
            {
                return null;
            }

            android.os.IInterface iin = null;
            iin = obj.queryLocalInterface(DESCRIPTOR);

            // Same-process callers get the stub itself, skipping parceling; the instanceof guards
            // against a different class registered under the same descriptor.
            if (iin != null && iin instanceof ISyncRemoteAgent)
            {
                return ((ISyncRemoteAgent)iin);
            }

            return new Proxy(obj);
        }

        /**
         * {@inheritDoc} Api to handle the different transactions made to the {@link ISyncRemoteAgent}<br>
         * 
         * The interface token is checked for every call transaction, INTERFACE_TRANSACTION replies
         * with the {@link #DESCRIPTOR}
         */
        @Override
        public boolean onTransact(final int code, final android.os.Parcel data,
                                  final android.os.Parcel reply, final int flags)
                                                                                 throws android.os.RemoteException
        {
            // Only call codes in the user range must carry the interface token; system codes such
            // as INTERFACE_TRANSACTION arrive without one, so enforcing it for every code would
            // reject them.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
            {
                // Throws SecurityException when the token written by the caller differs from
                // DESCRIPTOR, so a caller built against another interface fails here instead of
                // misreading the payload.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPerformSync:
                {
                    // The bundle is preceded by an int presence flag; a 0 flag yields a null
                    // request, which onPerformSync must accept.
                    final android.os.Bundle arg0 = _Parcel.readParcelable(data, Bundle.CREATOR);
                    final android.os.Bundle result = onPerformSync(arg0);
                    // The no-exception marker must precede the result because the proxy calls
                    // readException before reading the payload.
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells the bundle it is written as a return
                    // value; a null result is sent as a single 0 flag.
                    _Parcel.writeParcelable(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_onAutoSyncEnabled:
                {
                    // Booleans travel as ints: any nonzero value reads as true, so the sender's
                    // 1/0 encoding and this check must stay paired.
                    final boolean isEnabled = (0 != data.readInt());
                    onAutoSyncEnabled(isEnabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_autoSyncEnabled:
                {
                    final boolean canEnable = (0 != data.readInt());
                    final boolean isEnabled = autoSyncEnabled(canEnable);
                    reply.writeNoException();
                    reply.writeInt(isEnabled ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles its own system transactions and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy which forwards the calls to the remote implementation through the binder<br>
         * Implements {@link ISyncRemoteAgent}
         * 
         */
        public static class Proxy implements ISyncRemoteAgent
        {
            private android.os.IBinder mRemote;

            public Proxy(final android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Function to get the interface value
             * 
             * @return {@link ISyncRemoteAgent#DESCRIPTOR}
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            /**
             * {@inheritDoc} Sends the request bundle to the remote side and returns the bundle it
             * replies with.
             * 
             * @see {@link #DESCRIPTOR}
             * @see {@link #TRANSACTION_onPerformSync}
             */
            @Override
            public android.os.Bundle onPerformSync(final android.os.Bundle request)
                                                                                   throws android.os.RemoteException
            {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result = null;
                try
                {
                    // The token must be written first; the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 marks this as an argument write, unlike the stub's return-value
                    // write.
                    _Parcel.writeParcelable(_data, request, 0);
                    // Flags 0 makes this a synchronous call that blocks until the remote side
                    // replies.
                    mRemote.transact(Stub.TRANSACTION_onPerformSync, _data, _reply, 0);
                    // Rethrows an exception raised on the remote side before any result is read,
                    // so a failed call never returns a half-read bundle.
                    _reply.readException();
                    // Reads the presence flag then the bundle; a 0 flag returns null to the
                    // caller.
                    _result = _Parcel.readParcelable(_reply, Bundle.CREATOR);
                } finally
                {
                    // Both parcels are recycled even when transact or readException throws,
                    // returning them to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * {@inheritDoc}
             * <p>
             * Notifies the remote side that auto sync was enabled or disabled
             * 
             * @see {@link #DESCRIPTOR}
             * @see {@link #TRANSACTION_onAutoSyncEnabled}
             */
            @Override
            public void onAutoSyncEnabled(final boolean isEnabled) throws android.os.RemoteException
            {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1/0 to match the stub's nonzero-is-true read.
                    _data.writeInt(isEnabled ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onAutoSyncEnabled, _data, _reply, 0);
                    _reply.readException();

                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * {@inheritDoc}<br>
             * Passes the flag to the remote side and returns its boolean answer<br>
             * 
             * @see {@link #TRANSACTION_autoSyncEnabled}
             */
            @Override
            public boolean autoSyncEnabled(final boolean canEnable)
                                                                   throws android.os.RemoteException
            {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(canEnable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_autoSyncEnabled, _data, _reply, 0);
                    _reply.readException();
                    // The reply int follows the no-exception marker; any nonzero value counts as
                    // true.
                    _result = (0 != _reply.readInt());
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Helpers to read and write a nullable parcelable, prefixed by a presence flag<br>
     * 
     */
    static class _Parcel
    {
        /**
         * Api to read a parcelable written with a presence flag<br>
         * 
         * @param _aidl_parcel
         *            Parcel instance
         * @param _aidl_creator
         *            creator of the parcelable type
         * 
         * @return the created instance, or null if none was written
         */
        static private <T> T readParcelable(android.os.Parcel _aidl_parcel,
                                            android.os.Parcelable.Creator<T> _aidl_creator)
        {
            // Reads the flag first; the creator is only invoked when writeParcelable emitted 1,
            // keeping reader and writer in step.
            return _aidl_parcel.readInt() != 0 ? _aidl_creator.createFromParcel(_aidl_parcel)
                                              : null;
        }

        /**
         * Api to write a parcelable to the parcel, preceded by a presence flag<br>
         * 
         * @param _aidl_parcel
         *            {@link android.os.Parcel} to be written to
         * 
         * @param _aidl_value
         *            parcelable instance, may be null
         * 
         * @param _aidl_flag
         *            write flags passed to the parcelable
         */
        static private void writeParcelable(android.os.Parcel _aidl_parcel,
                                            android.os.Parcelable _aidl_value, int _aidl_flag)
        {
            // A null value writes only the 0 flag, so null round-trips without calling
            // writeToParcel.
            if (_aidl_value != null)
            {
                _aidl_parcel.writeInt(1);
                _aidl_value.writeToParcel(_aidl_parcel, _aidl_flag);
            } else
            {
                _aidl_parcel.writeInt(0);
            }
        }
    }

    /**
     * Interface descriptor string. It is checked in the onTransact function
     */
    String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgent";

    /**
     * Called when auto sync is enabled or disabled
     * 
     * @throws android.os.RemoteException
     */
    public void onAutoSyncEnabled(boolean isEnabled) throws android.os.RemoteException;

    /**
     * Performs a sync request described by the bundle and returns the result bundle
     * 
     * @throws android.os.RemoteException
     */
    abstract public Bundle onPerformSync(android.os.Bundle syncRequest)
                                                                       throws android.os.RemoteException;

    /**
     * Queries whether auto sync is enabled for the given flag
     * 
     * @return the answer of the implementation
     */
    public boolean autoSyncEnabled(boolean enabled) throws android.os.RemoteException;

    /**
     * Default implementation for ISyncRemoteAgent. Methods are no-ops or return default values.
     * 
     */
    class Default implements ISyncRemoteAgent
    {
        /**
         * Default ignores the notification and returns null or false, so callers must tolerate
         * those results as if nothing happened.
         */
        @Override
        public void onAutoSyncEnabled(final boolean isEnabled) throws android.os.RemoteException
        {
        }

        @Override
        public android.os.Bundle onPerformSync(final android.os.Bundle syncRequest)
                                                                                   throws android.os.RemoteException
        {
            return null;
        }

        @Override
        public android.os.IBinder asBinder()
        {
            // Returns null, so this default has no binder and cannot be passed across processes.
            return null;
        }

        @Override
        public boolean autoSyncEnabled(final boolean canEnable)
                                                               throws android.os.RemoteException
        {
            return false;
        }
    }
}
