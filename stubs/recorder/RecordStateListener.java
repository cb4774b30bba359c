// Stand-in (speech SDK, outside code): the listener of the recorder's state, which the SDK's
// microphone view implements.
package recorder;

public interface RecordStateListener {
    void onStateChanged(int newState, int errorno);

    void onDisconnected(int errorno);

    void onHold(int sessionId);

    void onRelease(int sessionId);

    void onConnected();

    void onFree();

    void setAccepter(RecordController controller);
}
