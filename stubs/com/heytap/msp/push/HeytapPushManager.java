package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.service.DataMessageCallbackService;

import java.util.UUID;

/**
 * Stand-in for the push SDK's manager (outside code). The push server is not rebuilt: the channel on
 * this machine is the data-message service that the app declares, so push is supported where the app
 * declares one. Registering gives the app (per app key) a registration id kept on this device; no
 * message comes from a server, and pausing holds nothing.
 */
public final class HeytapPushManager {
    private static final String PREFS = "push_stand_in";
    private static Context sContext;
    private static ICallBackResultService sCallback;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        Intent channel = new Intent(DataMessageCallbackService.ACTION_DATA_MESSAGE).setPackage(context.getPackageName());
        return context.getPackageManager().resolveService(channel, 0) != null;
    }

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        sCallback = callback;
        if (sContext == null || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onRegister(-1, null);
            return;
        }
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(appKey, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(appKey, id).apply();
        }
        prefs.edit().putString("registered", id).apply();
        callback.onRegister(0, id);
    }

    /** The registration id of this app, or null while it is not registered. */
    public static String getRegisterID() {
        return sContext == null ? null : sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registered", null);
    }

    public static void unRegister() {
        if (sContext != null) {
            sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("registered").apply();
        }
        if (sCallback != null) {
            sCallback.onUnRegister(0);
        }
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }
}
