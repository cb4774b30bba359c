/*
 * Routes feedback callback broadcasts by their "intent_fb_callback_key" string extra. Depending on
 * that key, it builds the compressed log archive, deletes the archive, refreshes UrlProvider's
 * base URLs, or forwards upload, H5, customer-log and network-status results to listeners held by
 * HeaderInterface and FeedbackHelper. It returns early when the intent has no extras or
 * FeedbackHelper.getInstance yields null. Each listener is looked up at dispatch time and skipped
 * when unset.
 */
package com.customer.feedback.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.log.FbLogFile;
import com.customer.feedback.sdk.log.FbUploadLogTask;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.util.HeaderInterface;
import com.customer.feedback.sdk.util.LogUtil;

/**
 * 接收反馈 SDK 的回调广播，并分发给对应的监听器
 */
public class FbEventReceiver extends BroadcastReceiver {

    private static final String TAG = "FbEventReceiver";

    /**
     * Reassigned on every broadcast from getInstance with the application context; only the
     * network-status case reads through this instance, while the other cases use static accessors.
     */
    public FeedbackHelper feedbackHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil.d(TAG, "[onReceive()]: bundle is null");
            return;
        }

        String type = bundle.getString("intent_fb_callback_key");
        LogUtil.d(TAG, "[onReceive()]:type = " + type);

        feedbackHelper = FeedbackHelper.getInstance(context.getApplicationContext());
        if (feedbackHelper == null) {
            LogUtil.e(TAG, "[onReceive()]:feedbackHelper is null");
            return;
        }

        switch (type) {
            //生成压缩文件的广播
            case "intent_generate_compressed_file":
                LogUtil.d(TAG, "[onReceive()]:type  INTENT_GENERATE_COMPRESSED_FILE");
                FbUploadLogTask.generateCompressedFile(context.getApplicationContext());
                break;

            //上传压缩文件完成后 删除本地压缩文件的广播
            case "intent_delete_gz_file":
                LogUtil.d(TAG, "[onReceive()]:type INTENT_DELETE_GZ_FILE");
                // The file deletion runs on its own thread so that disk work stays out of
                // onReceive, which runs on the main thread by default.
                new Thread( new Runnable(){
                    @Override
                    public void run() {
                        // With no custom log path, the default log zip is removed; otherwise the
                        // file at FeedbackHelper.getLogGzPath is deleted.
                        if (TextUtils.isEmpty(FeedbackHelper.getCustomLogPath())) {
                            FbLogFile.deleteFBLogZipFile();
                        } else {
                            FbLogFile.deleteFileByPath(FeedbackHelper.getLogGzPath());
                        }
                    }
                } ).start();
                break;

            // FbProcessEventReceiver sends the intent_delete_gz_file key handled above after its
            // upload finishes.
            case "intent_upload_callback":
                LogUtil.d(TAG, "[onReceive()] getUploadListener() == null： " + (HeaderInterface.getUploadListener() == null));
                // The base URLs are replaced before the listener runs, so any URL the listener
                // builds uses the new values; a missing extra stores null.
                UrlProvider.setServerUrl(bundle.getString("SERVER_URL"),bundle.getString("REST_URL"));
                if (HeaderInterface.getUploadListener() != null) {
                    // A missing result extra is reported to the listener as false.
                    HeaderInterface.getUploadListener().onUploaded(bundle.getBoolean("intent_fb_callback_value", false));
                }
                break;
            case "intent_h5_callback":
                LogUtil.d(TAG, "[onReceive()] getH5Callback() == null： " + (HeaderInterface.getH5Callback() == null));
                if (HeaderInterface.getH5Callback() != null) {
                    // A missing code defaults to 0, and missing message or data strings arrive as
                    // null.
                    HeaderInterface.getH5Callback().callback(bundle.getInt("intent_h5_callback_code", 0),
                            bundle.getString("intent_h5_callback_msg"), bundle.getString("intent_h5_callback_data"));
                }
                break;
            case "intent_customer_log_callback":
                LogUtil.d(TAG, "[onReceive()] getCustomerLogCallback() == null： " + (FeedbackHelper.getCustomerLogCallback() == null));
                // As with the upload callback, the base URLs are refreshed before
                // startUploadCustomerLog so the customer upload uses them.
                UrlProvider.setServerUrl(bundle.getString("SERVER_URL"),bundle.getString("REST_URL"));
                if (FeedbackHelper.getCustomerLogCallback() != null) {
                    FeedbackHelper.getCustomerLogCallback().startUploadCustomerLog();
                }
                break;
            case "intent_network_status":
                LogUtil.d(TAG, "[onReceive()]getNetworkStatusListener() == null： " + (feedbackHelper.getNetworkStatusListener() == null));
                if (feedbackHelper.getNetworkStatusListener() != null) {
                    // A missing status extra is reported as false.
                    feedbackHelper.getNetworkStatusListener().returnNetworkStatus(bundle.getBoolean("intent_fb_callback_value", false));
                }
                break;
            // Unknown keys are only logged.
            default:
                LogUtil.d(TAG, "[onReceive]: No broadcast of the specified type was matched");
                break;

        }
    }
}
