/*
 * Static helpers that pass note lookup, deletion and recovery to NoteInfoDBUtil and remove a
 * note's attachment folders from storage, logging each step. Callers identify a note by its guid.
 * File removal derives folder paths from that guid through ThumbFileManager and FileUtil.
 * deleteNoteMutiFile clears both the SD and private data folders and then lets deleteNoteFiles
 * process the SD folder path again.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.util.Log;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.FileUtil;
import com.oplus.note.logger.LoggerTags;

import java.io.File;
import java.util.Collection;
import java.util.Set;

public class NoteManager {
    private static final String TAG = "NoteManager";

    public static void fetchNoteAttribute(Context context, NoteInfo noteInfo) {
        NoteInfoDBUtil.queryNoteAttributes(context, noteInfo, true, true);
    }



    public static boolean deleteNote(Context context, String guid) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] doDelete:" + guid);
        return NoteInfoDBUtil.deleteNote(context, guid);

    }

    public static void deleteNoteFiles(Context context, String guid) {
        String folderPath = ThumbFileManager.getFolderPathInSD(guid);
        File dirFile = new File(folderPath);
        // File.list returns null when the path is not a readable directory, so the album cleanup
        // is skipped in that case.
        String[] files = dirFile.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // list gives bare names, so each entry is rewritten in place to a full path, e.g.
                // "a.jpg" becomes dirFile.getPath() + "/" + "a.jpg", before the album helper
                // receives the array.
                files[i] = dirFile.getPath() + File.separator + files[i];
            }
            FileUtil.deleteNoteFilesAssociateAlbum(context, files);
        }
        // File.delete removes only an empty directory; a failed delete is silent and only success
        // is logged.
        boolean delete = dirFile.delete();
        if (delete) {
            LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] deleteNoteFiles: dirFile delete");
        }
    }

    /**
     * Delete multi note attr file for sd and data
     */
    public static void deleteNoteMutiFile(Context context, String guid) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] deleteNoteMutiFile:" + guid);
        FileUtil.deleteDirectory(ThumbFileManager.getFolderPathInSD(guid));
        FileUtil.deleteDirectory(FileUtil.getFolderPathInData(context, guid));
        // Order matters: both directory removals come first, and only then does deleteNoteFiles
        // list and delete the SD folder path.
        deleteNoteFiles(context, guid);
    }

    /**
     * Delete multi note attr file for sd and private data
     */
    public static void deleteNoteMutiFile(Context context, Set<String> guids) {
        // Each guid is handled independently and in turn; an empty set does nothing.
        for (String guid: guids) {
            deleteNoteMutiFile(context, guid);
        }
    }

    public static boolean recoverNote(String guid) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] doRecover:" + guid);
        return NoteInfoDBUtil.recoverNote(guid);
    }

    public static boolean deleteNote(String guid, boolean isRealDelete) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] doDelete isReal:" + isRealDelete);
        return NoteInfoDBUtil.deleteNote(guid, isRealDelete);
    }

    public static boolean deleteFilesOfDeletedStateAttr(Context ctx, Collection<NoteAttribute> attrList) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[NoteInfo] deleteFilesOfDeletedStateAttr");
        boolean needUpgradeMetaData = false;
        // Null or empty input returns false without touching any file.
        if (attrList == null || attrList.isEmpty()) {
            return needUpgradeMetaData;
        }
        for (NoteAttribute attr : attrList) {
            // Only picture attributes get their files discarded; other attribute types are
            // ignored, so the result is true as soon as one picture was found.
            if (attr instanceof NoteAttribute.PictureAttribute) {
                ThumbFileManager.discard(ctx, attr);
                needUpgradeMetaData = true;
            }
        }

        return needUpgradeMetaData;
    }
}
