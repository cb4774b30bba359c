/*
 * OkHttp callback for the request that fetches a download URL; it passes the outcome to a
 * DownloadTaskHolder. On failure, or when the body is empty, it posts work to the holder
 * activity's UI thread, sets the info status to 3 and reports the error text. On a non-empty body
 * it stores the text as info.url, posts different UI work, sets status 1 and reports the text.
 * OkHttp calls these methods off the main thread, which is why the work is posted with
 * runOnUiThread.
 */
package com.oplus.pay.opensdk.download.request;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.i;
import androidx.core.content.res.d;

import com.oplus.pay.opensdk.download.DownloadInfo;
import com.oplus.pay.opensdk.download.DownloadTaskHolder;
import com.oplus.pay.opensdk.download.callback.ResponseCallback;
import com.oplus.pay.opensdk.statistic.helper.LogHelper;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback For Download URL
 */
public final class ResponseStringCallback implements Callback {

    /**
     * Both methods cast this field to DownloadTaskHolder, so passing any other ResponseCallback
     * fails with ClassCastException.
     */
    public final ResponseCallback callback;

    public ResponseStringCallback(ResponseCallback bridge) {
        this.callback = bridge;
    }


    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        LogHelper.debug("onFailure==========" + e);
        DownloadTaskHolder downloadTaskHolder = (DownloadTaskHolder) callback;
        Activity activity = downloadTaskHolder.activity;
        activity.runOnUiThread(new i(downloadTaskHolder, activity, 4));
        DownloadInfo info = downloadTaskHolder.info;
        info.status = 3;
        DownloadInfo.report(info, activity, e.getMessage(), -1);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ResponseBody responseBody = response.body();
        Objects.requireNonNull(responseBody);
        // string() reads the whole body at once and can be consumed only once; the branch below
        // depends on this text alone, not on the HTTP status code.
        String responseStr = responseBody.string();
        LogHelper.info("responseStr：" + responseStr);

        DownloadTaskHolder downloadTaskHolder;

        if (!TextUtils.isEmpty(responseStr)) {
            downloadTaskHolder = (DownloadTaskHolder) callback;
            LogHelper.debug("onSuccess::" + responseStr);
            DownloadInfo info = downloadTaskHolder.info;
            info.url = responseStr;
            Activity activity = downloadTaskHolder.activity;
            activity.runOnUiThread(new d(downloadTaskHolder, activity, 4));
            info.status = 1;
            DownloadInfo.report(info, activity, responseStr, -1);
        } else {
            // The exception only supplies the message "url is empty" for the report.
            Exception exception = new Exception("url is empty");
            downloadTaskHolder = (DownloadTaskHolder) callback;
            Activity activity = downloadTaskHolder.activity;
            activity.runOnUiThread(new i(downloadTaskHolder, activity, 4));
            DownloadInfo info = downloadTaskHolder.info;
            info.status = 3;
            DownloadInfo.report(info, activity, exception.getMessage(), -1);
        }

    }
}
