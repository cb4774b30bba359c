// Stand-in (speech SDK, outside code): the binder interface of the speech assistant's engine
// service (action com.heytap.speechassist.action.ENGINE_API), which runs in the speech assistant app.
// That app is not here; Stub.asInterface takes an engine binder in this process only.
package com.heytap.speechassist.engine.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISpeechAssistantApi extends IInterface {
    /** Starts long speech recognition; the engine reports to the listener. */
    void beginLongAsr(Bundle params, ISpeechRecognizeListener listener) throws RemoteException;

    /** Ends the recognition and lets the engine give its final text. */
    void stopLongAsr() throws RemoteException;

    /** Drops the recognition without a final text. */
    void cancelLongAsr() throws RemoteException;

    boolean isRecording() throws RemoteException;

    abstract class Stub extends Binder implements ISpeechAssistantApi {
        private static final String DESCRIPTOR = "com.heytap.speechassist.engine.api.ISpeechAssistantApi";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpeechAssistantApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; AIDL-generated code would wrap it in a proxy.
            return local instanceof ISpeechAssistantApi ? (ISpeechAssistantApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
