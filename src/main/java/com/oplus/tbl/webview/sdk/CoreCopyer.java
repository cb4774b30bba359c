/*
 * Copies the web core files from a host app into this app's storage. copyCoreFromHost takes an
 * exclusive file lock, then has copyFilesFromHost fetch each file into tempPath through
 * copyFileFromUri. It then replaces the core directory with the files listed in
 * CoreFileList.coreFiles and deletes the temporary directory. The public context, hostPackage and
 * tempPath fields must be set before calling, because the provider lookups and paths read them.
 */
package com.oplus.tbl.webview.sdk;

import com.heytap.common.util.LogUtil2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;

public final class CoreCopyer {

    public Context context = null;
    public String hostPackage = null;
    public String tempPath = null;

    /**
     * copy file from host
     */
    public final void copyFileFromUri(String packageName, String fileName, String destinationFile) throws Exception {
        LogUtil2.info("TBLSdk.CoreCopyer",
                "copyFileFromUri" + ", packageName: " + packageName + ", fileName: " + fileName + ", targetPath: " +
                        destinationFile);

        Context hostContext = context;
        Uri fileUri = CopyUtils.getFileUri(hostContext, packageName, fileName);
        // A null URI means the provider lookup failed or replied without one, so the copy aborts
        // with a checked exception.
        if (fileUri == null) {
            LogUtil2.error("TBLSdk.CoreCopyer", "copyFileFromUri failed, file: " + fileName);
            throw new Exception("copyFileFromUri failed");
        }

        ContentResolver contentResolver = hostContext.getContentResolver();
        ParcelFileDescriptor fileDescriptor = null;
        InputStream fileIn = null;
        try {
            // The host's file is opened read-only through its descriptor and read with a plain
            // FileInputStream.
            fileDescriptor = contentResolver.openFileDescriptor(fileUri, "r");
            fileIn = new FileInputStream(fileDescriptor.getFileDescriptor());
            // destinationFile is used as a directory: the copy lands at destinationFile joined
            // with fileName.
            String filePath = FileUtils2.joinPathOrDefault(destinationFile, fileName);
            // If the joined path is empty, nothing is copied and no error is raised.
            if (!FileUtils2.isNullOrEmpty(filePath)) {
                FileUtils2.copyStreamToFile(fileIn, new File(filePath));
            }
        } catch (Exception e) {
            LogUtil2.error("TBLSdk.CoreCopyer", "copy core file failed: " + fileName);
            throw e;
        } finally {
            // The descriptor and the stream are closed in separate blocks, and close errors are
            // swallowed so they cannot replace an earlier exception.
            try {
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
            } catch (IOException | NullPointerException ignore) {
                // ignore
            }

            try {
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (IOException | NullPointerException ignore) {
                // ignore
            }
        }
    }

    /**
     * copy files from host
     */
    public final void copyFilesFromHost(String hostApplicationId) throws Exception {
        LogUtil2.info("TBLSdk.CoreCopyer", "try to copy to temp from host: " + hostApplicationId + ", temp path is: " + tempPath);

        // core_info is fetched first because its trimmed text must parse as an integer core
        // version. A non-numeric value throws NumberFormatException, and then no further files are
        // copied.
        copyFileFromUri(hostApplicationId, "core_info", tempPath);

        String coreInfo = FileUtils2.readFileText(FileUtils2.joinPathOrDefault(tempPath, "core_info")).trim();
        int version = Integer.parseInt(coreInfo);
        CoreEnv.setCoreVersion(version);

        copyFileFromUri(hostApplicationId, "tbl_check_info", tempPath);

        // Any failing file aborts the remaining sequence by throwing, and the files copied earlier
        // stay in the temp directory.
        for (String file : CoreFileList.hostFiles) {
            copyFileFromUri(hostApplicationId, file, tempPath);
        }

        // Only the first entry of extraFiles is copied.
        copyFileFromUri(hostApplicationId, CoreFileList.extraFiles[0], tempPath);

        // 拷贝资源文件
        copyFileFromUri(hostApplicationId, "tbl_webview_res.apk", tempPath);
    }

    /**
     * copy core
     */
    public final void copyCoreFromHost() throws Exception {

        LogUtil2.info("TBLSdk.CoreCopyer", "copy tbl core from host...");
        long copyStartTime = SystemClock.elapsedRealtime();

        // The lock file lives in the private core_tbl directory, so every process of this app
        // contends for the same file.
        String lockPath = FileUtils2.joinPathOrDefault(
                context.getDir("core_tbl", Context.MODE_PRIVATE).getAbsolutePath(), "lock_file");
        File lockFile = new File(lockPath);
        FileUtils2.ensureFileExists(lockFile);
        FileOutputStream lockFileStream = null;

        try {
            lockFileStream = new FileOutputStream(lockFile);
        } catch (FileNotFoundException e) {
            LogUtil2.logThrowable("TBLSdk.FileUtils", "getLockFileStream failed", e);
        }

        FileLock fileFileLock = null;
        if (lockFileStream != null) {
            try {
                // FileChannel.lock blocks until an exclusive lock on the whole file is granted. A
                // lock that reports itself invalid is treated as not acquired.
                fileFileLock = lockFileStream.getChannel().lock();
                if (fileFileLock != null && !fileFileLock.isValid()) {
                    fileFileLock = null;
                }
            } catch (IOException lockEx) {
                LogUtil2.logThrowable("TBLSdk.FileUtils", "getFileLock failed", lockEx);
            }
        }

        // Without the lock the method throws before any file is copied or deleted.
        if (fileFileLock == null) {
            throw new Exception("copyCore get filelock failed");
        }

        try {
            copyFilesFromHost(hostPackage);

            // The existing core directory is deleted only after every host file has reached the
            // temp directory, because any copy failure above throws first.
            String coreDir = CoreEnv.getCoreDir();
            FileUtils2.deletePath(coreDir);

            String tempDir = tempPath;

            for (String file : CoreFileList.coreFiles) {
                File src = new File(tempDir, file);
                File dest = new File(coreDir, file);

                FileInputStream fileIn;
                try {
                    fileIn = new FileInputStream(src);
                } catch (FileNotFoundException ignore) {
                    // Skip files that are missing from the temp directory
                    continue;
                }
                // Each core file is copied to the same name inside the core directory.
                FileUtils2.copyStreamToFile(fileIn, dest);
            }

            // The temp directory is removed only on success; after a failure it remains, while the
            // finally block still releases the lock.
            FileUtils2.deletePath(tempDir);
        } finally {
            FileUtils2.releaseLock(fileFileLock, lockFileStream);
        }
        // Timing is logged only when the whole copy completes without an exception.
        long copyEndTime = SystemClock.elapsedRealtime();
        long copyTime = copyEndTime - copyStartTime;
        LogUtil2.debug("TBLSdk.CoreCopyer", "Time of copy from host: " + copyTime + " ms");
    }
}
