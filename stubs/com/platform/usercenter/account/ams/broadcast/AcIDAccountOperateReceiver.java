package com.platform.usercenter.account.ams.broadcast;

import com.platform.usercenter.account.ams.ILogoutCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the user-centre account SDK (outside code): the log-out callbacks that the app registers. */
public final class AcIDAccountOperateReceiver {
    public static final List<ILogoutCallback> a = new CopyOnWriteArrayList<>();

    private AcIDAccountOperateReceiver() {
    }

    /** The phone left retail mode. No account is ever signed in on this stand-in, so there is nothing to sign out. */
    public static void b(android.content.Context context) {
    }
}
