// Stand-in (speech SDK, outside code): the binder callback through which the speech assistant's
// engine reports a recognition (see ISpeechAssistantApi); in this process only.
package com.heytap.speechassist.engine.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISpeechRecognizeListener extends IInterface {
    void onStart() throws RemoteException;

    boolean onVolume(int volume) throws RemoteException;

    boolean onData(byte[] data) throws RemoteException;

    boolean onAsrResults(String text, boolean isFinal) throws RemoteException;

    boolean onLongAsrResult(String text, boolean isFinal) throws RemoteException;

    boolean onNLPResults(String skill, String intent, String result) throws RemoteException;

    boolean error(int errorId, String msg) throws RemoteException;

    void onCancel() throws RemoteException;

    void onFinish() throws RemoteException;

    abstract class Stub extends Binder implements ISpeechRecognizeListener {
        private static final String DESCRIPTOR = "com.heytap.speechassist.engine.api.ISpeechRecognizeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, where an AIDL-generated stub returns a proxy; without
         * an onTransact override, no remote call reaches this Stub.
         */
        public static ISpeechRecognizeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISpeechRecognizeListener ? (ISpeechRecognizeListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
