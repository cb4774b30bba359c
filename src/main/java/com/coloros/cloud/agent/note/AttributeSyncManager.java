/*
 * Brings note picture attachments in step with cloud storage in a single pass.
 */
package com.coloros.cloud.agent.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.coloros.cloud.data.Packet;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.CloudContextImpl;
import com.coloros.cloud.utils.MD5Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.nearme.note.activity.edit.HandWrittingHelper;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.entities.Note;
import com.nearme.note.db.entities.NotesAttribute;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.ThumbnailUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless; all work happens in the static syncAttributes.
 */
public class AttributeSyncManager {
    private static final String TAG = "AttributeSyncManager";
    public static final String FILEID = "fileId";

    /**
     * Returns false at once if terminated while classifying rows. Otherwise it returns true only
     * when at least one upload produced a file id and triggered a note update.
     */
    public static boolean syncAttributes(CloudContextImpl cloudContext, CloudFileManager cfm) {
        ArrayList<PictureAttribute> downloadPictures = new ArrayList<>();
        ArrayList<PictureAttribute> uploadPictures = new ArrayList<>();
        Context context = cloudContext.getContext();
        boolean hasUpdateAttribute = false;

        List<NotesAttribute> listPictures = AppDatabase.getInstance().noteAttributeDao().findByTypeContentMD5();
        for (NotesAttribute attr : listPictures) {
            if (cloudContext.isTermination()) {
                return false;
            }
            // Each row is copied into a PictureAttribute so the thumb-path helpers and the file
            // manager can work on it.
            PictureAttribute attribute = NoteAttribute.newPictureAttribute(attr.type);
            attribute.setOperation((byte) 0);
            attribute.setAttrGuid(attr.filename);
            attribute.setAttachmentSyncUrl(attr.attachmentSyncUrl);
            attribute.setNoteGuid(attr.noteGuid);
            attribute.setId(attr.id);
            String md5 = attr.attachmentMd5;
            // synced is 0 when syncData1 is null; a non-numeric value makes parseInt throw
            // NumberFormatException, which is not caught here.
            int synced = 0;
            if (attr.syncData1 != null) {
                AppLogger.CLOUD.d(TAG, "----------attr.syncData1: null");
                synced = Integer.parseInt(attr.syncData1);
            }
            AppLogger.CLOUD.d(TAG, "----------synced: " + synced);
            // Both branches need an empty MD5, so rows that already have one are never queued. For
            // example, empty MD5 with URL "abc" means download, empty MD5 with no URL means
            // upload, and a row with an MD5 is skipped.
            if (synced == 0) {
                if (TextUtils.isEmpty(md5)
                        && !TextUtils.isEmpty(attr.attachmentSyncUrl)) {//need download
                    downloadPictures.add(attribute);
                    AppLogger.CLOUD.d(TAG, "syncAttributes download: " + attribute.toString());
                } else if (TextUtils.isEmpty(md5)
                        && TextUtils.isEmpty(attr.attachmentSyncUrl)) {
                    uploadPictures.add(attribute);
                    AppLogger.CLOUD.d(TAG, "syncAttributes upload: " + attribute.toString());
                }
            }
        }

        // A failure on one file only skips that file; the updates collected so far are still
        // written below, even when the loop broke on termination.
        if (!downloadPictures.isEmpty()) {
            ArrayList<NotesAttribute> updateAttributes = new ArrayList<>();
            ArrayList<Note> updateNote = new ArrayList<>();
            for (PictureAttribute pa : downloadPictures) {
                if (cloudContext.isTermination()) {
                    break;
                }

                String pathName = ThumbFileManager.getThumbFilePathInData(context, pa);
                File filePathTemp = new File(pathName);
                File parentFile = filePathTemp.getParentFile();
                // A plain file sitting where the folder should be is removed so mkdirs can
                // succeed.
                if (parentFile.exists() && !parentFile.isDirectory()) {
                    if (!parentFile.delete()) {
                        AppLogger.CLOUD.e(TAG, "delete file failed!");
                    }
                }
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        AppLogger.CLOUD.e(TAG, "Can not create folder:[" + parentFile + "]!");
                        // If the folder cannot be created the picture is skipped and left
                        // unsynced, so a later pass tries again.
                        continue;
                    }
                }
                int pictureType = pa.getType();
                String pictureName = pa.getAttrGuid();
                // The download address is the URL factory's base string with the attachment's sync
                // URL appended.
                String url = cloudContext.getURLFactory().get(5, 65536, "note") + pa.getAttachmentSyncUrl();
                String save;
                try {
                    save = cfm.downloadFile(url, parentFile, pictureName, true);
                } catch (ConnectServerException e) {
                    e.printStackTrace();
                    // A connection failure counts as a failed download; the row stays unchanged
                    // and is retried on a later pass.
                    save = null;
                }
                boolean download = save != null;
                AppLogger.CLOUD.d(TAG, "downloadFile: " + download + ", save :" + save);
                if (download) {
                    String md5 = MD5Utils.getMD5(new File(save));
                    NotesAttribute attribute = AppDatabase.getInstance().noteAttributeDao().findById(pa.getId());
                    if (attribute == null) {
                        continue;
                    }
                    // The saved path is only filled in when para is empty, so an existing local
                    // path is kept.
                    if (TextUtils.isEmpty(attribute.para)) {
                        attribute.para = save;
                    }
                    attribute.attachmentMd5 = md5;
                    // "1" marks the row synced, so the classification loop skips it next time.
                    attribute.syncData1 = "1";
                    switch (pictureType) {
                        // Type 0 takes its size from the file named by pa.getParam() after
                        // loadHWThumbFile.
                        case 0:
                            HandWrittingHelper.loadHWThumbFile(context, pa);
                            Bitmap bitmap = ThumbnailUtils.decodeFile(pa.getParam());
                            if (bitmap != null) {
                                attribute.width = bitmap.getWidth();
                                attribute.height = bitmap.getHeight();
                                bitmap.recycle();
                            }

                            // Clearing MD5 and URL and resetting the flag to "0" makes the row
                            // match the upload branch on the next pass. The owning note is given
                            // state 1 and saved together with the attributes.
                            attribute.attachmentMd5 = null;
                            attribute.syncData1 = "0";
                            attribute.attachmentSyncUrl = null;
                            Note note = AppDatabase.getInstance().noteDao().findByGuid(pa.getNoteGuid());
                            // A note deleted in the meantime is not updated.
                            if (note != null) {
                                note.state = 1;
                                updateNote.add(note);
                            }
                            break;
                        // Types 3 and 4 take width and height from the downloaded file itself;
                        // other types only get the MD5 and synced flag. Each bitmap is recycled
                        // right after its size is read.
                        case 3:
                        case 4:
                            Bitmap bitmap1 = ThumbnailUtils.decodeFile(save);
                            if (bitmap1 != null) {
                                attribute.width = bitmap1.getWidth();
                                attribute.height = bitmap1.getHeight();
                                bitmap1.recycle();
                            }
                            break;
                        default:
                            break;
                    }
                    updateAttributes.add(attribute);
                }
            }
            // Notes and attributes are written in a single DAO call.
            AppDatabase.getInstance().commonDao().updateNoteAndAttributes(updateAttributes, updateNote);
        } else {
            AppLogger.CLOUD.d(TAG, "No pics need to download!");
        }

        if (!uploadPictures.isEmpty()) {
            ArrayList<NotesAttribute> updateAttributes = new ArrayList<>();
            for (PictureAttribute pa : uploadPictures) {
                if (cloudContext.isTermination()) {
                    AppLogger.CLOUD.e(TAG, "cloudContext isTermination");
                    break;
                }

                if (pa == null) {
                    continue;
                }

                AppLogger.CLOUD.d(TAG, "picture upload NoteGuid = " + pa.getNoteGuid() + " type = "
                        + pa.getType());
                // Type 0 needs loadHWThumbFile before its file path is looked up, as in the
                // download branch.
                if (pa.getType() == 0) {
                    HandWrittingHelper.loadHWThumbFile(context, pa);
                }

                String fileName = pa.getAttrGuid();
                String filePath = ThumbFileManager.getThumbFilePath(context, pa);
                AppLogger.CLOUD.d(TAG, "fileName = " + fileName + " filePath = " + filePath);

                // Rows without a name or path are left unchanged and come back on the next pass.
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
                    continue;
                }

                boolean upload = false;
                File file = new File(filePath);
                boolean exists = (file.exists() && file.isFile());
                // This lookup may return null; a row deleted in the meantime is skipped.
                NotesAttribute attribute = AppDatabase.getInstance().noteAttributeDao().findById(pa.getId());
                if (attribute == null) {
                    continue;
                }
                // A row is only added to updateAttributes after a successful upload with a file
                // id, or when the local file is missing. A failed upload therefore leaves the row
                // in the upload set for a later pass.
                if (exists) {
                    Response response = cfm.uploadFile("note", file.getAbsolutePath(), fileName);
                    upload = (response != null && response.isSuccessful());
                    if (upload) {
                        AppLogger.CLOUD.d(TAG, "Response Success");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String fileIdString = null;
                            String jsonStr;
                            try {
                                // The body can be read only once; an IOException is treated as a
                                // missing file id.
                                jsonStr = body.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                jsonStr = null;
                            }
                            AppLogger.CLOUD.d(TAG, "fileId: " + jsonStr);
                            if (jsonStr != null) {
                                JsonElement jsonElement = null;
                                try {
                                    JsonParser parser = new JsonParser();
                                    jsonElement = parser.parse(jsonStr);
                                    AppLogger.CLOUD.d(TAG, "JsonElement: " + jsonElement);
                                } catch (JsonSyntaxException ex) {
                                    // malformed response, no file id
                                }
                                // The id comes from the "fileId" member of a JSON object reply;
                                // for example {"fileId":"abc"} stores "abc" as the attachment's
                                // sync URL.
                                if (jsonElement != null) {
                                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                                    if (jsonObject != null) {
                                        fileIdString = jsonObject.get(FILEID).getAsString();
                                    }
                                }
                                if (fileIdString != null) {
                                    AppLogger.CLOUD.d(TAG, "fileIdString:" + fileIdString);
                                    String md5 = MD5Utils.getMD5(file);
                                    attribute.attachmentMd5 = md5;
                                    attribute.attachmentSyncUrl = fileIdString;
                                    // The flag is set to "1" and state to 0 together with the new
                                    // MD5 and URL, so this row is not uploaded again.
                                    attribute.syncData1 = "1";
                                    attribute.state = 0;
                                    updateAttributes.add(attribute);
                                    // A key-value packet whose itemId is the note guid is handed
                                    // to NoteInfoDBUtil.updateNote for the owning note.
                                    Packet kv = cloudContext.getPacketFactory().newKv();
                                    kv.putString("itemId", pa.getNoteGuid());
                                    hasUpdateAttribute = true;
                                    NoteInfoDBUtil.updateNote(context, kv, null, true);
                                }
                            }
                        }
                    }
                    AppLogger.CLOUD.d(TAG, "uploadFile: " + upload + ", file :"
                            + file.getAbsolutePath());
                } else {
                    // When the local file is gone the row is still marked synced, with no URL or
                    // MD5, so it is not queued for upload again.
                    attribute.syncData1 = "1";
                    updateAttributes.add(attribute);
                }
            }
            // Batch write of all rows changed by the upload loop, including those gathered before
            // a termination break.
            AppDatabase.getInstance().noteAttributeDao().updateAttributes(updateAttributes);
        } else {
            AppLogger.CLOUD.d(TAG, "No pics need to upload!");
        }

        return hasUpdateAttribute;
    }
}
