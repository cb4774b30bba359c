/*
 * Stand-in for the system cloud app's AIDL interface ISyncRemoteAgentQ (outside code: the cloud app
 * binds the note app's sync service through it from Android Q on). In-process binder only: the
 * Stub attaches itself as the local interface, so a client in this process gets it straight back.
 */
package aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISyncRemoteAgentQ extends IInterface {
    String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgentQ";

    Bundle onPerformSync(Bundle extras) throws RemoteException;

    void onAutoSyncEnabled(boolean enabled) throws RemoteException;

    boolean autoSyncEnabled(boolean enabled) throws RemoteException;

    void onAccountLogin() throws RemoteException;

    void onAccountLogout(boolean isTurnOff) throws RemoteException;

    abstract class Stub extends Binder implements ISyncRemoteAgentQ {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISyncRemoteAgentQ asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where generated AIDL wraps it in a proxy.
            return local instanceof ISyncRemoteAgentQ ? (ISyncRemoteAgentQ) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
