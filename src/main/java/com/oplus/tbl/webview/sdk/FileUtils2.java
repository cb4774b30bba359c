/*
 * Static helpers for the SDK's on-disk state: a shared version file, stream copies, text reads,
 * path building, permission changes and deletion. The version value lives in a 1024-byte file
 * named "tbl_core_version_file". openVersionBuffer opens that file and maps it once, storing the
 * handles in static fields that readVersion and saveVersion then reuse. Both methods take a lock
 * on the shared channel around their access. The first non-zero version that is read is cached, so
 * later reads skip the file entirely.
 */
package com.oplus.tbl.webview.sdk;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class FileUtils2 {
    private static final String TAG = "TBLSdk.FileUtils";
    /**
     * Zero means "not read yet", so a stored version of 0 is re-read from the file on every call.
     */
    public static volatile int cachedVersion = 0;
    /**
     * Set to 505 when jsonToLongMap fails; nothing here resets it.
     */
    public static volatile int errorCode = 0;
    public static String lastPath = null;
    /**
     * The file is opened once by openVersionBuffer and reused by all later reads and writes; the
     * handles are never closed here.
     */
    public static MappedByteBuffer versionBuffer = null;
    public static FileChannel fileChannel = null;
    public static FileLock contentLock = null;
    public static RandomAccessFile versionFile = null;

    /**
     * Keys whose values are not numeric map to 0, because optLong falls back to its default. If
     * iteration throws, the map keeps the entries added so far.
     */
    public static HashMap<String, Long> jsonToLongMap(JSONObject json) {
        HashMap<String, Long> values = new HashMap<>();
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, Long.valueOf(json.optLong(key, 0L)));
            }
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("JSON to HashMap failed: ", e, "TBLSdk.FileUtils");
            errorCode = 505;
        }
        return values;
    }

    /**
     * Each handle is created only while its field is null, so repeated calls are cheap. A failure
     * after the file opens leaves versionFile set, and the next call retries only the mapping.
     */
    public static boolean openVersionBuffer(String dir) {
        try {
            if (versionFile == null) {
                File file = new File(dir, "tbl_core_version_file");
                if (!ensureFileExists(file)) {
                    return false;
                }
                versionFile = new RandomAccessFile(file, "rw");
            }
            if (versionBuffer == null) {
                fileChannel = versionFile.getChannel();
                // Maps the first 1024 bytes read-write. A file shorter than that is grown to the
                // mapped size.
                versionBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0L, 1024L);
                versionBuffer.load();
            }
            return true;
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("ensureBufferLock exception: ", e, "TBLSdk.FileUtils");
            return false;
        }
    }

    /**
     * The existence check comes before openVersionBuffer, so reading never creates the file; a
     * missing file yields 0.
     */
    public static int readVersion(String str) {
        if (cachedVersion != 0) {
            return cachedVersion;
        }
        if (!new File(str, "tbl_core_version_file").exists() || !openVersionBuffer(str)) {
            return 0;
        }
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            boolean locked = false;
            // Keep trying to take the lock for up to two seconds
            while (true) {
                if (SystemClock.elapsedRealtime() - elapsedRealtime >= 2000L) {
                    break;
                }
                try {
                    // lock() blocks until it succeeds, so the loop repeats only after an
                    // IOException. Once two seconds have passed, the next check gives up.
                    FileLock lock = fileChannel.lock();
                    contentLock = lock;
                    if (lock != null) {
                        locked = true;
                        break;
                    }
                } catch (IOException e) {
                    com.heytap.common.util.LogUtil2.error(TAG, "waitForContentLock failed: " + e);
                }
            }
            if (!locked) {
                com.heytap.common.util.LogUtil2.error(TAG, "Wait for lock timeout!!!");
                com.heytap.common.util.LogUtil2.error(TAG, "Failed to get lock when read version");
                // On timeout the caller gets the cached value, which is 0 here because the early
                // return did not fire.
                return cachedVersion;
            }
            // getInt(0) reads at offset 0 without moving the buffer's position, so every read sees
            // the stored version.
            int version = versionBuffer.getInt(0);
            cachedVersion = version;
            contentLock.release();
            return version;
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("getVersionFromBuffer exception: ", e, "TBLSdk.FileUtils");
            return cachedVersion;
        }
    }

    /**
     * Unlike readVersion, this creates the file if needed. It uses tryLock, which returns null at
     * once when another process holds the lock, and then the write is skipped.
     */
    public static void saveVersion(String str, int version) {
        if (!openVersionBuffer(str)) {
            return;
        }
        try {
            FileLock lock = null;
            try {
                lock = fileChannel.tryLock();
                contentLock = lock;
            } catch (IOException e) {
                com.heytap.common.util.LogUtil2.error(TAG, "getContentLock failed: " + e);
            }
            if (lock == null) {
                com.heytap.common.util.LogUtil2.error(TAG, "Failed to get lock when save version");
                return;
            }
            // Truncates first, so the file holds exactly the four bytes written by writeInt, in
            // big-endian order.
            versionFile.setLength(0L);
            versionFile.writeInt(version);
            contentLock.release();
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("saveVersionToBuffer exception: ", e, "TBLSdk.FileUtils");
        }
    }

    /**
     * Non-numeric text gives -1, for example "12a" gives -1 while "12" gives 12. A null argument
     * also ends up here, because parseInt throws NumberFormatException for null.
     */
    public static int parseVersion(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            com.heytap.common.util.LogUtil2.error(TAG, "parseInt exception: " + e);
            return -1;
        }
    }

    /**
     * The lock is released only while its channel is still open. The stream is closed whether or
     * not the release succeeded.
     */
    public static void releaseLock(FileLock fileLock, FileOutputStream fileOutputStream) {
        try {
            FileChannel channel = fileLock.channel();
            if (channel != null && channel.isOpen()) {
                fileLock.release();
            }
        } catch (Exception e) {
            com.heytap.common.util.LogUtil2.warn(TAG, "releaseFileLock failed", e);
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. On an IOException the partial file is
     * deleted and false is returned. Both streams are closed in every case, so the caller must not
     * reuse inputStream.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        OutputStream outputStream = null;
        try {
            ensureFileExists(file);
            inputStream.available();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            if (file.isFile()) {
                file.delete();
            }
            com.heytap.common.util.LogUtil2.error(TAG, "Copy stream to file error: " + e);
            return false;
        } finally {
            try {
                // The NullPointerException catch covers the case where the FileOutputStream
                // constructor failed and outputStream is still null.
                outputStream.flush();
            } catch (IOException | NullPointerException ignored) {
            }
            try {
                outputStream.close();
            } catch (IOException | NullPointerException ignored) {
            }
            try {
                inputStream.close();
            } catch (IOException | NullPointerException ignored) {
            }
        }
    }

    /**
     * Decodes with the platform default charset. Every line, including the last, gets a trailing
     * "\n", so "a\nb" becomes "a\nb\n" and an empty file becomes "".
     */
    public static String readFileText(String str) {
        String text = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str)));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\n");
            }
            text = sb.toString();
        } catch (Exception ignored) {
            // A file that can't be read yields null
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text;
    }

    /**
     * Checks only the first entry of CoreFileList.files. Joining a one-element array adds no
     * separator, so the result is just dir + separator + name when that path is a regular file,
     * and null otherwise.
     */
    public static String findLibraryPaths(String str) {
        String[] strArr = new String[1];
        String fileName = CoreFileList.files[0];
        strArr[0] = str + File.separator + fileName;
        if (new File(strArr[0]).isFile()) {
            return TextUtils.join(File.pathSeparator, strArr);
        }
        return null;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * An existing path counts as success even if it is a directory. A path with no parent, such as
     * a bare relative name, returns false.
     */
    public static boolean ensureFileExists(File file) {
        if (file.exists()) {
            return true;
        }
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && (parentFile.exists() || parentFile.mkdirs()) && file.createNewFile()) {
                return true;
            }
            return false;
        } catch (IOException e) {
            com.heytap.common.util.LogUtil2.error(TAG, "Failed to create new file: " + file);
            return false;
        }
    }

    /**
     * For example, "foo" becomes "libfoo.so".
     */
    public static String getLibFileName(String str) {
        return "lib" + str + ".so";
    }

    /**
     * Returns a new array one element longer, with str last: ("c", ["a","b"]) gives ["a","b","c"].
     * The input array is left unchanged.
     */
    public static String[] appendToArray(String str, String[] strArr) {
        int length = strArr.length;
        String[] result = new String[length + 1];
        System.arraycopy(strArr, 0, result, 0, length);
        result[length] = str;
        return result;
    }

    /**
     * A null or empty directory returns the bare file name, for example ("", "x") gives "x".
     */
    public static String joinPathOrDefault(String str, String fileName) {
        return isNullOrEmpty(str) ? fileName : str + File.separator + fileName;
    }

    /**
     * Changes only the direct children, not nested files. The single-argument setters change only
     * the owner's permission bits.
     */
    public static void makeFilesReadOnly(String str) {
        File[] listFiles;
        File file = new File(str);
        if (file.exists() && file.isDirectory() && (listFiles = file.listFiles()) != null) {
            for (File child : listFiles) {
                child.setReadable(true);
                child.setWritable(false);
                child.setExecutable(false);
            }
        }
    }

    public static boolean deletePath(String str) {
        return deleteRecursively(new File(str));
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory.
     * Failures on children are only logged; the result reflects the top-level delete alone. A
     * missing path counts as deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursively(child);
                }
            }
        }
        boolean delete = file.delete();
        if (!delete) {
            com.heytap.common.util.LogUtil2.error(TAG, "Failed to delete: " + file);
        }
        return delete;
    }

    /**
     * Not recursive, so a non-empty directory fails to delete and returns false.
     */
    public static boolean deleteFile(String str) {
        File file = new File(str);
        if (!file.exists()) {
            return true;
        }
        boolean delete = file.delete();
        if (!delete) {
            com.heytap.common.util.LogUtil2.error(TAG, "Failed to delete: " + str);
        }
        return delete;
    }
}
