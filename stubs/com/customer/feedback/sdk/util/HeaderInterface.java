package com.customer.feedback.sdk.util;

/** Stand-in for the feedback SDK's callback holder (outside code): the listeners the app sets. */
public final class HeaderInterface {
    public interface UploadListener {
        void onUploaded(boolean success);
    }

    public interface H5Callback {
        void callback(int code, String msg, String data);
    }

    private static UploadListener sUploadListener;
    private static H5Callback sH5Callback;

    private HeaderInterface() {
    }

    public static UploadListener getUploadListener() {
        return sUploadListener;
    }

    public static void setUploadListener(UploadListener listener) {
        sUploadListener = listener;
    }

    public static H5Callback getH5Callback() {
        return sH5Callback;
    }

}
