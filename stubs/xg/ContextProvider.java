package xg;

import android.content.Context;

/**
 * Stand-in for the log SDK's context holder (outside code; the code names its package only by an
 * R8 name): the application context that the SDK's init hands in.
 */
public final class ContextProvider {
    private static Context sContext;

    private ContextProvider() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
