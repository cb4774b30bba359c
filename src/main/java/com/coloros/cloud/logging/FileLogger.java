/*
 * Writes each logged message to its own file in the app's files directory. The write runs on a
 * single background thread, so the caller does not wait for disk I/O. File names combine priority,
 * tag and a running count, so successive messages land in separate files.
 */
package com.coloros.cloud.logging;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger extends LinkedLogger {
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private int mSequence;
    private Context mContext;

    public FileLogger(Context context) {
        mContext = context;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // Example: priority 4, tag "Notes" and sequence 7 give the name "4_Notes_7.log".
        String fileName = TextUtils.join("_", new String[]{String.valueOf(priority), tag, String.valueOf(mSequence)}) + ".log";
        File file = new File(mContext.getFilesDir(), fileName);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(message.getBytes(Charset.defaultCharset()));
                } catch (IOException e) {
                    // Write failures are only printed, and that message is lost.
                    e.printStackTrace();
                }
            }
        });
        mSequence++;
    }
}
