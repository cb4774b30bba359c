// Stand-in for an R8-named thread-name helper of the DMP SDK (outside code, not in the tree): the one member that the
// first commit's com.oplus.dmp.sdk.common.thread.DefaultThreadFactory calls; the factory appends a number to it.
package t;

public final class ThreadNames {
    private ThreadNames() {
    }

    public static String buildPrefix(String sdk, String name) {
        return sdk + "-" + name + "-";
    }
}
