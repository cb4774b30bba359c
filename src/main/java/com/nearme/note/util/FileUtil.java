/*
 * Works with files on disk: the path of a note's folder in the app's files directory, deleting
 * files and whole directory trees, saving bitmaps as PNG, and reading, writing, zipping and
 * unzipping through file descriptors. deleteDirectory and clearDirectory call each other to walk a
 * tree depth first. Reading, zipping and unzipping all move bytes through the one copy loop at the
 * end. Null or empty paths make the delete helpers return false without touching the disk.
 */
package com.nearme.note.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.note.MyApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the app: the folder of each note's attachments under the files directory, text
 * and zip files behind file descriptors (backup and restore), bitmaps saved as PNG.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The folder of a note's attachments: files/<guid>. */
    public static String getFolderPathInData(Context context, String guid) {
        // For guid "abc" this is the absolute files directory, the separator and "abc". The folder
        // itself is not created here.
        return context.getFilesDir().getAbsolutePath() + File.separator + guid;
    }

    public static String getNotePath() {
        return MyApplication.getAppContext().getFilesDir().getPath();
    }

    public static boolean isMounted() {
        // Only fully mounted external storage counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        // File.delete fails on a directory that still has children, so this removes only files and
        // empty directories.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean deleteDirectory(String path) {
        return !TextUtils.isEmpty(path) && deleteDirectory(new File(path));
    }

    /** Deletes the directory with all that it holds. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Children go first because File.delete refuses a non-empty directory; if any child stays,
        // the final delete returns false. A plain file passes through too: listing it yields null,
        // so only the file itself is deleted.
        clearDirectory(dir);
        return dir.delete();
    }

    /** Empties the directory of [path], or the parent directory when [path] names a file. */
    public static void clearDirectory(String path) {
        File file = new File(path);
        // For "/a/notes/pic.png" the whole "/a/notes" folder is emptied, the named file and its
        // siblings included. A path with no parent does nothing.
        clearDirectory(file.isDirectory() ? file : file.getParentFile());
    }

    private static void clearDirectory(File dir) {
        // listFiles returns null for a file, a missing path or an unreadable directory, so all of
        // these end quietly.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectory(child);
            } else {
                child.delete();
            }
        }
    }

    /** Deletes the note files that were copied to the album as well. */
    public static void deleteNoteFilesAssociateAlbum(Context context, String[] files) {
        for (String path : files) {
            deleteFile(path);
        }
    }

    public static boolean saveBmpToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The result is compress's own, false when the bitmap couldn't be encoded; an
            // IOException from the stream also gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text as UTF-8 to the file behind [fd]. */
    public static boolean saveToFile(FileDescriptor fd, String content) {
        if (fd == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(fd)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The UTF-8 text of the file behind [fd], or null when it can't be read. */
    public static String getContentFromFile(FileDescriptor fd) {
        if (fd == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(fd)) {
            // The whole file is read into memory before decoding, so a multi-byte character is
            // never split across two reads.
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Zips the directory [sourcePath] (paths inside the zip start with its name) into the file behind [fd]. */
    public static void zipFilesAtPath(String sourcePath, FileDescriptor fd) throws IOException {
        File source = new File(sourcePath);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(fd))) {
            // Entry names start with the source folder's own name: for source "/a/backup", the
            // file "/a/backup/x/y.txt" is stored as "backup/x/y.txt".
            addToZip(zip, source, source.getName());
        }
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        // Only files become entries. An empty directory leaves nothing in the zip, and a directory
        // that can't be listed is skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    /** Unzips the file behind [fd] into [destinationPath]. */
    public static void unzipFileToPath(FileDescriptor fd, String destinationPath) throws IOException {
        File destination = new File(destinationPath);
        String destinationRoot = destination.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(fd)))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destination, entry.getName());
                String outPath = out.getCanonicalPath();
                // Paths are compared in canonical form, with ".." and links resolved. The
                // separator keeps a sibling with the same prefix out: with destination
                // "/a/restore", the entry "../restore2/x" resolves to "/a/restore2/x", which
                // starts with "/a/restore" but not "/a/restore/", so it throws. Entries already
                // written stay on disk.
                if (!outPath.equals(destinationRoot) && !outPath.startsWith(destinationRoot + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for file entries too, since a zip may list a file
                // without its directory entry. Existing files are overwritten.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Reads from the zip stream stop at the end of the current entry, so only this
                    // entry's bytes are copied.
                    copy(zip, os);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return bytes.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
