package com.nearme.note.logic;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteAttribute;

import java.io.File;

/**
 * Where a note's picture files live: a folder per note guid in the app's files directory (data),
 * and one in its external files directory (SD) for the older notes' shared pictures.
 */
public final class ThumbFileManager {
    private static final String THUMB_SUFFIX = "_thumb.png";
    private static final String TEMP_PICTURE = "temp_picture.jpg";
    private static final String TEMP_VIDEO = "temp_video.mp4";

    private ThumbFileManager() {
    }

    /**
     * Example: filesDir /x/files and guid g1 give /x/files/g1.
     */
    private static String dataFolder(Context context, String guid) {
        return context.getFilesDir().getAbsolutePath() + File.separator + guid;
    }

    public static String getFolderPathInSD(String guid) {
        Context context = MyApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available; the internal files
        // directory stands in, so the path is never built on null.
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + File.separator + guid;
    }

    /**
     * The picture file of an attribute in the note's data folder: folder/attrGuid.
     */
    public static String getThumbFilePathInData(Context context, NoteAttribute attribute) {
        // Example: note guid g1 and attribute guid a1 give <filesDir>/g1/a1.
        return dataFolder(context, attribute.getNoteGuid()) + File.separator + attribute.getAttrGuid();
    }

    public static String getThumbFilePath(Context context, NoteAttribute attribute) {
        return getThumbFilePath(context, attribute, true);
    }

    /**
     * The picture file, or its smaller thumbnail beside it when original is false and the
     * thumbnail exists.
     */
    public static String getThumbFilePath(Context context, NoteAttribute attribute, boolean original) {
        String path = getThumbFilePathInData(context, attribute);
        if (!original) {
            // The thumbnail sits beside the picture with "_thumb.png" appended, e.g.
            // <filesDir>/g1/a1_thumb.png.
            String thumb = path + THUMB_SUFFIX;
            if (new File(thumb).exists()) {
                return thumb;
            }
        }
        return path;
    }

    /**
     * Removes the picture files of a deleted attribute.
     */
    public static void discard(Context context, NoteAttribute attribute) {
        // With an empty guid the built path would name a folder rather than a picture file, so
        // nothing is deleted.
        if (attribute == null || TextUtils.isEmpty(attribute.getAttrGuid()) || TextUtils.isEmpty(attribute.getNoteGuid())) {
            return;
        }
        String path = getThumbFilePathInData(context, attribute);
        // Each delete's result is ignored; a file that is not there is not an error. The SD copy
        // under the same attribute guid goes too.
        new File(path).delete();
        new File(path + THUMB_SUFFIX).delete();
        new File(getFolderPathInSD(attribute.getNoteGuid()), attribute.getAttrGuid()).delete();
    }

    /**
     * Creates the data folder of a rich note if it isn't there yet.
     */
    public static boolean ensureRichNoteFolderExist(String noteId) {
        if (TextUtils.isEmpty(noteId)) {
            return false;
        }
        File folder = new File(dataFolder(MyApplication.getAppContext(), noteId));
        // true when the folder already exists or was just made; false on an empty id or when
        // mkdirs fails.
        return folder.isDirectory() || folder.mkdirs();
    }

    public static String getTempPictureFullName(String noteGuid) {
        // The folder is made first so a file can be created at the returned path. Each note has
        // one temp picture path, the same on every call.
        ensureRichNoteFolderExist(noteGuid);
        return dataFolder(MyApplication.getAppContext(), noteGuid) + File.separator + TEMP_PICTURE;
    }

    public static String getTempVideoFullName(String noteGuid) {
        ensureRichNoteFolderExist(noteGuid);
        return dataFolder(MyApplication.getAppContext(), noteGuid) + File.separator + TEMP_VIDEO;
    }
}
