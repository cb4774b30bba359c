/*
 * Streams an OkHttp response body into a file, resuming at a byte offset kept in the shared static
 * DownloadState fields, and drives the UI of the DownloadTask passed in as the callback. Each
 * chunk written adds to the shared downloaded count and posts a ProgressUpdater to the activity's
 * UI thread. A failed call, or any failure while writing, posts a DispatchRunnable instead. When
 * the stream ends, the progress dialog is dismissed. The file is then handed to ApkInstallUtil if
 * the app's process is in the foreground; otherwise its absolute path is stored on the task's
 * info.
 */
package com.oplus.pay.opensdk.download.request;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.StrictMode;

import androidx.annotation.NonNull;

import com.heytap.usercenter.accountsdk.DispatchRunnable;
import com.oplus.account.netrequest.utils.AiUnitUtils;
import com.oplus.pay.opensdk.download.DownloadInfo;
import com.oplus.pay.opensdk.download.DownloadTask;
import com.oplus.pay.opensdk.download.ProgressUpdater;
import com.oplus.pay.opensdk.download.callback.DownloadCallback;
import com.oplus.pay.opensdk.download.ui.util.ApkInstallUtil;
import com.oplus.pay.opensdk.statistic.helper.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback For Download File With URL
 */
public final class FileDownloadCallback implements Callback {
    /**
     * The constructor stores this as given, and every later use casts it to DownloadTask, so it
     * must be one.
     */
    public final DownloadCallback callback;
    public final String filePath;

    /**
     * The activity argument is not stored; all UI work goes through the DownloadTask's own
     * activity.
     */
    public FileDownloadCallback(DownloadCallback bridge, Activity activity, String filePath) {
        this.callback = bridge;
        this.filePath = filePath;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        // OkHttp calls this on a worker thread, so the error is posted to the UI thread instead of
        // being handled here.
        DownloadTask downloadTask = (DownloadTask) callback;
        LogHelper.debug("Exception=" + e);
        downloadTask.activity.runOnUiThread(new DispatchRunnable(downloadTask, downloadTask.activity, e, 3));
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        ResponseBody responseBody = response.body();

        String filepath = filePath;
        DownloadCallback callback = this.callback;
        try {
            byte[] bytes = new byte[2048];
            randomAccessFile = new RandomAccessFile(filepath, "rw");
            int len;
            Objects.requireNonNull(responseBody);
            inputStream = responseBody.byteStream();
            // The total is read from the response only while the shared total is still zero. A
            // content length of zero or less, meaning the size is unknown, leaves it at zero.
            // Setting the file to its full size up front lets a resumed write land at its offset.
            if (DownloadState.totalLength == 0) {
                Objects.requireNonNull(responseBody);
                long contentLength = responseBody.contentLength();
                if (contentLength > 0) {
                    DownloadState.totalLength = contentLength;
                    randomAccessFile.setLength(contentLength);
                }
            }
            // Resume from the previously written position
            if (DownloadState.downloadedLength != 0) {
                // This offset is the file pointer saved in the finally block by an earlier
                // response.
                randomAccessFile.seek(DownloadState.downloadedLength);
            }
            while ((len = inputStream.read(bytes)) != -1) {
                randomAccessFile.write(bytes, 0, len);
                DownloadState.downloadedLength += len;

                DownloadTask downloadTask = (DownloadTask) callback;
                long downloaded = DownloadState.downloadedLength;
                long totalLength = DownloadState.totalLength.longValue();
                // For example, 524288 bytes of 2097152 gives 0.25, which becomes a progress of 25.
                int progress = (int) (((downloaded * 1.0f) / (float) totalLength) * 100.0f);
                LogHelper.debug("progress=" + progress);
                String downloadedLength = AiUnitUtils.bytesToMegabytes(downloaded) + "M";
                String fileSize = AiUnitUtils.bytesToMegabytes(totalLength) + "M";
                downloadTask.activity.runOnUiThread(new ProgressUpdater(downloadTask, downloadedLength, fileSize, progress, downloadTask.activity));
            }

            File tempApkFile = new File(filepath);
            DownloadTask downloadTask = (DownloadTask) callback;
            // This is reached only after read returns -1, and it expects the progress dialog to
            // have been shown before the request.
            DownloadInfo.progressDialog.dismiss();
            LogHelper.debug("onDownloadSuccess");

            // Installs an empty VM policy, so no VM-wide StrictMode checks set earlier stay active
            // while the file is handed to the installer.
            StrictMode.VmPolicy newPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(newPolicy);

            ActivityManager am = (ActivityManager) downloadTask.activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            Activity activity = downloadTask.activity;

            // Install right away only while the app is in the foreground
            boolean installStarted = false;
            String currentPackageName = activity.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo pi : appProcesses) {
                    // Only a process whose name equals the package name and whose importance is
                    // exactly FOREGROUND starts the install, and the loop stops at the first
                    // match.
                    if (pi.processName.equals(currentPackageName) && pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ApkInstallUtil.install(downloadTask.activity, tempApkFile);
                        installStarted = true;
                        break;
                    } else {
                        installStarted = false;
                    }
                }
            }

            // This is reached when the process list is null or no process matched.
            if (!installStarted) {
                downloadTask.info.filePath = tempApkFile.getAbsolutePath();
            }
        } catch (Exception e) {

            // This catches I/O errors and a missing body rejected by requireNonNull, and reports
            // them the same way onFailure does.
            DownloadTask downloadTask = (DownloadTask) callback;
            LogHelper.debug("Exception=" + e);

            downloadTask.activity.runOnUiThread(new DispatchRunnable(downloadTask, downloadTask.activity, e, 3));

        } finally {
            if (randomAccessFile != null) {
                // Saving the file pointer, not the byte count, keeps the resume offset equal to
                // what actually reached the file, even after a failure partway through.
                DownloadState.downloadedLength = randomAccessFile.getFilePointer();
                randomAccessFile.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
