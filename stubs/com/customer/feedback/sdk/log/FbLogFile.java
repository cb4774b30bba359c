package com.customer.feedback.sdk.log;

import com.customer.feedback.sdk.FeedbackHelper;

import java.io.File;

/** Stand-in for the feedback SDK's log files (outside code): deletes packed logs. */
public final class FbLogFile {
    private FbLogFile() {
    }

    public static void deleteFBLogZipFile() {
        deleteFileByPath(FeedbackHelper.getLogGzPath());
    }

    public static boolean deleteFileByPath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
