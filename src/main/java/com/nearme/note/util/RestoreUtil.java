/*
 * Restores the note app's database and preference files from a copy on external storage into the
 * app's private data directory, then removes that copy. restore first runs restoreCheck, then
 * restoreDatas, which copies every listed entry through copyFile. deleteRestoreDir clears the
 * external copy in every case except a failed copy.
 */
package com.nearme.note.util;

import android.content.Context;
import android.os.Environment;

import com.coloros.cloud.logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RestoreUtil {

    /**
     * Destination root; each entry of RESTOR_FILE_PATH is appended to it, so source and target
     * share the same relative layout.
     */
    private static final String TARGET_FILE_PATH_ROOT = "/data/data/com.nearme.note";

    private static final String RESTOR_FILE_PATH_ROOT = Environment.getExternalStorageDirectory() + "/Android/com.nearme.note";
    /**
     * The order matters: restoreCheck only inspects indexes 0 and 1, the database and its journal,
     * while restoreDatas copies all entries.
     */
    private static final String[] RESTOR_FILE_PATH = new String[]{"/databases/nearme_note.db",
            "/databases/nearme_note.db-journal",
            "/shared_prefs/need_sync.xml",
            "/shared_prefs/nearme_func_com.nearme.note.xml",
            "/shared_prefs/nearme_setting_com.nearme.note.xml",
            "/shared_prefs/note_setting.xml",
            "/databases/NearMeSTAT.db",
            "/databases/NearMeSTAT.db-journal",
    };

    /**
     * 文件拷贝
     *
     * @param context     上下文
     * @param fromFile    源文件
     * @param destFile    目的文件
     */
    private static boolean copyFile(Context context,File fromFile, File destFile) {
        FileInputStream ins = null;
        FileOutputStream ous = null;

        // A missing source returns false, so any absent listed entry, such as a preference file,
        // makes the whole restore fail.
        if (fromFile == null || destFile == null || !fromFile.exists() || !fromFile.isFile()) {
            AppLogger.NOTE.d("null");
            return false;
        }

        File parentFile = destFile.getParentFile();
        // mkdir creates only the last directory level, so a target under an absent grandparent
        // fails later at createNewFile.
        if (!parentFile.exists() && parentFile.mkdir()) {
            AppLogger.NOTE.d("copyFile pf mkdir");
        }
        // An existing regular file is reused; FileOutputStream then truncates it before the copy
        // writes.
        if (!destFile.exists() || !destFile.isFile()) {
            try {
                if (!destFile.createNewFile()) {
                    AppLogger.NOTE.d("create fail");
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppLogger.NOTE.d("create IOException");
                return false;
            }
        }

        AppLogger.NOTE.d("copyFile");

        try {
            ins = new FileInputStream(fromFile);
            ous = new FileOutputStream(destFile);
            // 1024 * 128 gives a 131072-byte buffer, so a 300000-byte file is copied in three
            // reads.
            byte[] buffer = new byte[1024 * 128];

            int len;

            // The loop stops when read returns -1 at end of file.
            while ((len = ins.read(buffer)) > 0) {
                ous.write(buffer, 0, len);
            }
            AppLogger.NOTE.d("copyFile true");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e3) {
                }
            }
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e4) {
                }
            }
        }
        // Reached only after an exception, because the success path returns inside the try while
        // finally still closes both streams.
        return false;
    }

    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes only an empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            if (file.delete()) {
                AppLogger.NOTE.d("deleteFile file delete");
            }
            return;
        }
        if (file.delete()) {
            AppLogger.NOTE.d("deleteFile file delete");
        }
    }

    private static void deleteRestoreDir() {
        try {
            deleteFile(new File(RESTOR_FILE_PATH_ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The backup directory is kept only when a copy fails, so a later call can try again.
     */
    public static void restore(Context context) {


        // When the check fails, no copy runs and the code falls through to delete the backup
        // directory.
        if (restoreCheck(context)){
            if (!restoreDatas(context)) {
                AppLogger.NOTE.d("restoreDatas fail, keep restore dir");
                return;
            }
        }

        deleteRestoreDir();
    }

    // 备份数据库可读且目标数据库不存在时才恢复
    private static boolean restoreCheck(Context context) {
        boolean restoreReady = true;
        // Any missing, non-regular or unreadable backup database or journal marks the restore as
        // not ready.
        for (int i = 0; i < 2; i++) {
            File restoreFile = new File(RESTOR_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            if(!restoreFile.exists()){
                AppLogger.NOTE.d(restoreFile.getPath() + " !exists");
                restoreReady = false;
                break;
            }
            if(!restoreFile.isFile()){
                AppLogger.NOTE.d(restoreFile.getPath() + " !isFile");
                restoreReady = false;
                break;
            }
            if(!restoreFile.canRead()){
                AppLogger.NOTE.d(restoreFile.getPath() + " !canRead");
                restoreReady = false;
                break;
            }
        }

        // This runs even when the backup is not ready; an existing database or journal in the app
        // directory always prevents a restore, so current data is never overwritten.
        for (int i = 0; i < 2; i++) {
            File targetFile = new File(TARGET_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            if(targetFile.exists()){
                AppLogger.NOTE.d(targetFile.getPath() + " exists");
                return false;
            }
        }

        return restoreReady;
    }

    private static boolean restoreDatas(Context context) {

        File restoreFile;
        File targetFile;
        // The first failed copy stops the loop, and entries copied before it stay in the target
        // directory.
        for (int i = 0; i < RESTOR_FILE_PATH.length; i++) {
            restoreFile = new File(RESTOR_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            targetFile = new File(TARGET_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            if (!copyFile(context,restoreFile, targetFile)) {
                return false;
            }
        }
        return true;
    }
}
