/*
 * Handles SDK-internal broadcasts keyed by "intent_fb_callback_key". intent_upload_fb_log uploads
 * the compressed log on a worker thread, then sends a broadcast keyed intent_delete_gz_file, which
 * FbEventReceiver handles by removing the archive. intent_fb_token stores the new account token
 * and passes it to the token listener. Intents without extras and other keys are ignored apart
 * from logging.
 */
package com.customer.feedback.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.log.FbUploadLogTask;
import com.customer.feedback.sdk.util.FbUtils;
import com.customer.feedback.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * FeedbackSDK 内部的广播监听：上传日志与 token 变更
 */
public class FbProcessEventReceiver extends BroadcastReceiver {
    private static final String TAG = "FbProcessEventReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String broadCastType = FbUtils.getStringFromIntent(intent, "intent_fb_callback_key", "");

        if (broadCastType == null) {
            LogUtil.d(TAG, "[FbProcessEventReceiver--onReceive()] broadCastType is null");
            return;
        }
        LogUtil.d(TAG, "[FbProcessEventReceiver--onReceive()]type：" + broadCastType);
        if (broadCastType.equals("intent_upload_fb_log")) {
            //上传.gz日志文件
            new Thread( new Runnable(){
                @Override
                public void run() {
                    // The network upload runs off the main thread; buf holds the response bytes or
                    // null.
                    byte[] buf = FbUploadLogTask.uploadLogFileCentralized(FeedbackHelper.getFid(), context.getApplicationContext());
                    //上传完之后删除 压缩文件
                    Bundle bundle = new Bundle();
                    // The delete request is sent before buf is checked, so the archive is removed
                    // whether or not the upload returned a response.
                    bundle.putString("intent_fb_callback_key", "intent_delete_gz_file");
                    FbUtils.sendBroadcastToFbReceiver(context.getApplicationContext(), bundle);

                    if (buf == null) {
                        LogUtil.d(TAG, "buf after return  = null");
                        return;
                    }
                    String strBuf = null;
                    try {
                        // Every Java platform must support UTF-8, so the catch is not expected to
                        // run; if it did, strBuf would stay null and be logged as null.
                        strBuf = new String(buf, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(TAG, new StringBuilder( " UnsupportedEncodingException ： ").append(e.getMessage()).toString());
                    }
                    LogUtil.d(TAG, "upload log return json = " + strBuf);
                }
            } ).start();
        } else if (broadCastType.equals("intent_fb_token")) {
            // The token is stored only when a listener is registered; without one, the new value
            // is dropped.
            if (FeedbackHelper.getOnTokenChangedListener() != null) {
                String newToken = bundle.getString("intent_fb_token_value");
                FeedbackHelper.setAccountToken(newToken);
                // The listener receives the same extra value that was just stored.
                FeedbackHelper.getOnTokenChangedListener().onTokenChanged(bundle.getString("intent_fb_token_value"));
            }
        } else {
            LogUtil.d(TAG, "[onReceive]: No broadcast of the specified type was matched");
        }
    }


}
