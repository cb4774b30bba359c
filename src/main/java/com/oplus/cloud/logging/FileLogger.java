/*
 * Chain end that writes each message into its own file in the app's files directory, named
 * priority_tag_sequence.log. Writes run on one background thread, so they keep call order. It
 * never forwards to mNext.
 */
package com.oplus.cloud.logging;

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
    private Context mContext;

    public FileLogger(Context context) {
        mContext = context;
    }

    /**
     * 文件名构成：
     * 优先级_TAG_序号.log
     */
    private int mSequence;

    @Override
    public void log(final int priority, final String tag, final String message) {
        // Example: the first call with priority 6 and tag "Sync" builds "6_Sync_0.log"; the
        // counter starts at 0 for each instance and rises by one per call.
        String filename = TextUtils.join("_", new String[]{String.valueOf(priority),
                tag, String.valueOf(mSequence)}) + ".log";
        final File file = new File(mContext.getFilesDir(), filename);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The stream is opened without append, so a file whose name is reused is
                // overwritten; a write error is printed and that message is dropped.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(message.getBytes(Charset.defaultCharset()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        mSequence++;
    }
}
