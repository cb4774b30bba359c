package lg;

/** Stand-in for the log SDK's network listener (outside code, R8-named package). */
public interface ConnectionListener {
    void onNetworkAvailable();
}
