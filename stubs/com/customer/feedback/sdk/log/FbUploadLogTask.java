package com.customer.feedback.sdk.log;

import android.content.Context;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the feedback SDK's log task (outside code): packs the custom log into a .gz file.
 * The feedback log server is not rebuilt, so nothing is uploaded.
 */
public final class FbUploadLogTask {
    private static final String TAG = "FbUploadLogTask";

    private FbUploadLogTask() {
    }

    public static void generateCompressedFile(Context context) {
        String logPath = FeedbackHelper.getCustomLogPath();
        String gzPath = FeedbackHelper.getLogGzPath();
        if (logPath == null || gzPath == null || !new File(logPath).isFile()) {
            LogUtil.d(TAG, "no log to pack");
            return;
        }
        try (InputStream in = new FileInputStream(logPath);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(gzPath))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "pack log failed: " + e.getMessage());
        }
    }

    /** No feedback server here: nothing is sent and there is no answer. */
    public static byte[] uploadLogFileCentralized(String fid, Context context) {
        LogUtil.d(TAG, "no feedback server, log not uploaded for fid " + fid);
        return null;
    }
}
