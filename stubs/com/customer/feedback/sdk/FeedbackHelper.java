package com.customer.feedback.sdk;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the feedback SDK's entry class (outside code, not served): holds the settings and
 * listeners that the SDK's own receivers hand broadcasts to. The feedback server is not rebuilt.
 */
public class FeedbackHelper {
    public interface CustomerLogCallback {
        void startUploadCustomerLog();
    }

    public interface NetworkStatusListener {
        void returnNetworkStatus(boolean connected);
    }

    public interface OnTokenChangedListener {
        void onTokenChanged(String token);
    }

    private static volatile FeedbackHelper sInstance;
    private static String sCustomLogPath;
    private static String sFid;
    private static String sAccountToken;
    private static CustomerLogCallback sCustomerLogCallback;
    private static OnTokenChangedListener sOnTokenChangedListener;

    private final Context mContext;
    private NetworkStatusListener mNetworkStatusListener;

    private FeedbackHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FeedbackHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FeedbackHelper.class) {
                if (sInstance == null && context != null) {
                    sInstance = new FeedbackHelper(context);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public static String getCustomLogPath() {
        return sCustomLogPath;
    }

    /** The packed log: beside the custom log when there is one, else in the app's cache. */
    public static String getLogGzPath() {
        if (sCustomLogPath != null && !sCustomLogPath.isEmpty()) {
            return sCustomLogPath + ".gz";
        }
        return sInstance == null ? null : new File(sInstance.mContext.getCacheDir(), "fb_log.gz").getPath();
    }

    public static String getFid() {
        return sFid;
    }

    public static String getAccountToken() {
        return sAccountToken;
    }

    public static void setAccountToken(String token) {
        sAccountToken = token;
    }

    public static CustomerLogCallback getCustomerLogCallback() {
        return sCustomerLogCallback;
    }

    public static OnTokenChangedListener getOnTokenChangedListener() {
        return sOnTokenChangedListener;
    }

    public static void setOnTokenChangedListener(OnTokenChangedListener listener) {
        sOnTokenChangedListener = listener;
    }

    public NetworkStatusListener getNetworkStatusListener() {
        return mNetworkStatusListener;
    }

}
