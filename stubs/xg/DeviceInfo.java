package xg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the log SDK's device info (outside code, R8-named package): the active network. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkInfo() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName() + " connected=" + info.isConnected();
    }
}
