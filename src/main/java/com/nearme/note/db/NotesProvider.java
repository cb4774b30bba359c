/*
 * Exposes the notes database to other apps through Android's ContentProvider API, reachable under
 * both AUTHORITY and AUTHORITY_NEW. Every entry point forwards to a NotesProviderPresenter created
 * in onCreate, passing the context and, for several calls, the caller's package name. Until that
 * presenter exists, each call returns null, 0 or an empty string. Insert, delete and update first
 * record the request with DataStatisticsHelper, then require the presenter's permission check, as
 * query and bulkInsert do, while applyBatch, call and getType forward without that check. The
 * constants name tables, columns and content URIs, and matchUrl tests a URI against one URI pair.
 */
package com.nearme.note.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.note.MyApplication;
import com.nearme.note.common.feedbacklog.FeedbackLog;
import com.nearme.note.upgrade.MigrateOldPackageManager;
import com.nearme.note.util.DataStatisticsHelper;
import com.oplus.note.logger.LoggerTags;

import java.util.ArrayList;

import unnamed.UriLogger;

public class NotesProvider extends ContentProvider {

    public static final String AUTHORITY = "com.nearme.note";
    public static final String AUTHORITY_NEW = "com.coloros.note.notesprovider";

    // ---------- DB constants
    public static final String DATABASE_NAME = "nearme_note.db";
    static final int DATABASE_VERSION = 23;

    // ---------------- TABLE Notes
    static final String TABLE_NAME_NOTES = "notes";

    public static final String COL_SYNC_DATA1           = "sync_data1";

    // ---------------- TABLE TEXT Notes
    static final String TEXT_NOTE = "text_note";
    public static final String COL_PARA                 = "para";
    public static final String COL_NOTE_GUID            = "note_guid";

    // ---------------- TABLE NOTES ATTR
    public static final String SYNC_NOTES_ATTRIBUTES = "notes_attributes";

    // ---------------- TABLE ALARM TIME
    static final String TABLE_NAME_ALARM_TIME = "alarm_note";
    /**
     * Eight column names in a fixed order; several repeat the common column names declared below,
     * namely _id, version, updated and state.
     */
    static final String[] NOTES_ATTR = new String[] {"_id", "note_guid", "type", "filename", "version", "updated", "para", "state"};

    // common column
    public static final String COL_ID                   = "_id";
    public static final String COL_VERSION              = "version";
    public static final String COL_GUID                 = "guid";
    public static final String COL_STATE                = "state";
    public static final String COL_TYPE                 = "type";
    public static final String COL_CREATED              = "created";
    public static final String COL_UPDATED              = "updated";
    public static final String COL_GLOBAL_ID            = "globalId";

    // column for notes table
    public static final String COL_THUMB_TYPE           = "thumb_type";
    public static final String COL_TOPPED               = "topped";
    public static final String COL_THUMB_ATTR_GUID      = "thumb_filename";

    public static final String COL_DESCRIPTION          = "description";

    // column for note_attr
    public static final String COL_DELETED              = "deleted";
    public static final String COL_TIMESTAMP            = "timestamp";

    // ----------------- TABLE folders
    static final String TABLE_NAME_FOLDERS = "folders";

    /**
     * Folder columns reuse some common names: COL_FOLDER_ID equals COL_ID, COL_FOLDER_GUID equals
     * COL_GUID and COL_FOLDER_STATE equals COL_STATE, so each pair addresses the same column name.
     */
    public static final String COL_FOLDER_NAME          = "name";
    public static final String COL_FOLDER_ENCRYPTED     = "encrypted";
    public static final String COL_FOLDER_GUID          = "guid";
    public static final String COL_FOLDER_ID            = "_id";
    public static final String COL_FOLDER_CREATED_TIME  = "created_time";
    public static final String COL_FOLDER_MODIFY_TIME   = "modify_time";
    public static final String COL_FOLDER_MODIFY_DEVICE = "modify_device";
    public static final String COL_FOLDER_DATA1         = "data1";
    public static final String COL_FOLDER_DATA2         = "data2";
    public static final String COL_FOLDER_STATE         = "state";
    public static final String COL_FOLDER_EXTRA         = "extra";

    // ---------------- TABLE NOTES ATTR
    public static final String COL_NOTE_FOLDER_GUID     = "note_folder_guid";
    /**
     * Holds the same string as COL_VERSION, so both constants name one column called version.
     */
    public static final String COL_NOTE_ATTR_OWNER      = "version";
    public static final String COL_NOTE_SKIN            = "note_skin";
    public static final String COL_ALARM_TIME           = "alarm_time";
    public static final String COL_RECYCLED_TIME        = "recycled_time";
    public static final String COL_QUICK_MODE           = "quick_mode";
    /**
     * A different column from COL_NOTE_ATTR_OWNER above: this one is uid, that one is version.
     */
    public static final String COL_NOTE_OWNER           = "uid";
    public static final String COL_NOTE_SKIN_PRE        = "note_skin_pre";
    public static final String COL_ALARM_TIME_PRE       = "alarm_time_pre";
    public static final String COL_RECYCLED_TIME_PRE    = "recycled_time_pre";
    @Deprecated
    public static final String COL_SORT                    = "sort";
    public static final String COL_ATTACHMENT_ID        = "attachment_id";
    public static final String COL_ATTACHMENT_MD5       = "attachment_md5";
    public static final String COL_ATTACHMENT_SYNC_URL  = "attachment_sync_url";
    // --------------

    public static final String COL_NOTE_FOLDER          = "note_folder";
    public static final String COL_CREATED_CONSOLE      = "created_console";
    public static final String COL_ACCOUNT              = "account";

    // ----------------- TABLE TODO
    static final String TABLE_NAME_TODO = "todo";
    public static final String COL_ATTR_COUNT           = "attr_count";
    /**
     * Same string as COL_UPDATED and COL_WORDS_UPDATED, so all three name a column called updated.
     */
    public static final String COL_ATTR_CREATED         = "updated";
    public static final String IS_SPECIFIED_FOLDER      = "is_specified_folder";

    // ----------------- TABLE NOTES WORDS
    static final String NOTES_WORDS = "words";
    public static final String COL_WORDS_NOTE_GUID = "note_guid";
    public static final String COL_WORDS_CONTENT = "content";
    public static final String COL_WORDS_STATE    = "state";
    public static final String COL_WORDS_UPDATED  = "updated";

    /**
     * Equal to COL_WORDS_CONTENT; both resolve to the column name content.
     */
    public static final String COL_WORD_CONTENT         = "content";

    public static final String QUERY_SKIN_COUNT         = "query_skin_count";

    // ----------------- QUERY
    public static final String COL_HEIGHT               = "height";
    public static final String COL_WIDTH                = "width";
    public static final String COL_FILENAME             = "filename";

    public static final String LIST_UNION_QUERY_KEY     = "UnionList";
    public static final String WORD_UNION_SEARCH_KEY    = "SearchUnionWord";

    public static final String COUNT   = "count";

    // URI
    public static final Uri CONTENT_URI_NOTES_OLD  = Uri.parse("content://" + AUTHORITY_NEW + "/notes");
    public static final Uri CONTENT_URI_TEXT_NOTES = Uri.parse("content://" + AUTHORITY  + "/" + TEXT_NOTE);
    public static final Uri CONTENT_URI_TEXT_NOTES_NEW = Uri.parse("content://" + AUTHORITY_NEW  + "/" + TEXT_NOTE);
    public static final Uri CONTENT_URI_NOTES_ATTRIBUTES = Uri.parse("content://" + AUTHORITY + "/" + SYNC_NOTES_ATTRIBUTES);
    public static final Uri CONTENT_URI_NOTES_ATTRIBUTES_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/" + SYNC_NOTES_ATTRIBUTES);
    public static final Uri CONTENT_URI_ALARM_TIME = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME_ALARM_TIME);
    public static final Uri CONTENT_URI_NOTES_SEARCHWORD = Uri.parse("content://" + AUTHORITY + "/" + NOTES_WORDS);
    public static final Uri CONTENT_URI_NOTES_SEARCHWORD_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/" + NOTES_WORDS);
    static final String CLEAN_NOTES = "clean_notes";
    /**
     * CLEAN_NOTE_URI is built only under AUTHORITY, whereas DATA_CHANGE_URI below is built only
     * under AUTHORITY_NEW.
     */
    public static final Uri CLEAN_NOTE_URI = Uri.parse("content://" + AUTHORITY + "/" + CLEAN_NOTES);
    static final String NOTE_CHANGE = "change";
    public static final Uri DATA_CHANGE_URI = Uri.parse("content://" + AUTHORITY_NEW + "/" + NOTE_CHANGE);
    public static final Uri CONTENT_URI_FOLDERS = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME_FOLDERS);
    public static final Uri CONTENT_URI_TODO  = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME_TODO);
    public static final Uri CONTENT_URI_TODO_NEW  = Uri.parse("content://" + AUTHORITY_NEW + "/" + TABLE_NAME_TODO);
    public static final String REPEAT_TODO = "repeat/todo";
    public static final Uri CONTENT_URI_REPEAT_TODO = Uri.parse("content://" + AUTHORITY + "/" + REPEAT_TODO);
    public static final Uri CONTENT_URI_REPEAT_TODO_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/" + REPEAT_TODO);
    /**
     * Uses a literal sync path instead of a named path constant and exists only under
     * AUTHORITY_NEW.
     */
    public static final Uri DATA_CHANGE_WHEN_SYNC = Uri.parse("content://" + AUTHORITY_NEW + "/" + "sync");
    public static final Uri NOTE_DATA_CHANGE_URI = Uri.parse("content://" + AUTHORITY + "/note_change");
    public static final Uri NOTE_DATA_CHANGE_URI_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/note_change");
    public static final Uri TODO_DATA_CHANGE_URI = Uri.parse("content://" + AUTHORITY + "/todo_change");
    public static final Uri TODO_DATA_CHANGE_URI_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/todo_change");
    /**
     * A path fragment with a leading slash rather than a URI; it is never joined with an authority
     * here.
     */
    public static final String DB_BACKUP_FOLDER = "/databases_backup";
    static final String QUERY_NOTES = "query_notes_no_limit";
    public static final Uri QUERY_NOTES_NOT_LIMIT = Uri.parse("content://" + AUTHORITY + "/" + QUERY_NOTES);
    public static final Uri QUERY_NOTES_NOT_LIMIT_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/" + QUERY_NOTES);
    static final String CLOUD_SYNC_STATUS = "cloud_sync_status";
    public static final Uri QUERY_CLOUD_SYNC_STATUS  = Uri.parse("content://" + AUTHORITY + "/" + CLOUD_SYNC_STATUS);
    public static final Uri QUERY_CLOUD_SYNC_STATUS_NEW = Uri.parse("content://" + AUTHORITY_NEW + "/" + CLOUD_SYNC_STATUS);
    static final String INSERT_ATTACHMENT_TO_EDITING_NOTE = "insert_attachment_to_editing_note";
    public static final Uri CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE  = Uri.parse("content://" + AUTHORITY + "/" + INSERT_ATTACHMENT_TO_EDITING_NOTE);
    public static final Uri CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE_NEW  = Uri.parse("content://" + AUTHORITY_NEW + "/" + INSERT_ATTACHMENT_TO_EDITING_NOTE);

    static final String PARAMETER_NOTIFY = "notify";

    /**
     * Set in onCreate; every entry point tests it for null first and returns a default value while
     * it is unset.
     */
    private NotesProviderPresenter mNotesProviderPresenter;

    public static boolean matchUrl(Uri uri, @NonNull String dbAction) {
        UriLogger.logWithUri("query invalid package uri:", uri, LoggerTags.appDefault, Log.DEBUG, "NotesProvider");
        // dbAction is compared as a path string, not a URI, so values such as notes or alarm_note
        // reach the final else and give false.
        if (dbAction.equals(TEXT_NOTE)) {
            return uri.toString().startsWith(CONTENT_URI_TEXT_NOTES.toString())
                    || uri.toString().startsWith(CONTENT_URI_TEXT_NOTES_NEW.toString());
        } else if (dbAction.equals(SYNC_NOTES_ATTRIBUTES)) {
            return uri.toString().startsWith(CONTENT_URI_NOTES_ATTRIBUTES.toString())
                    || uri.toString().startsWith(CONTENT_URI_NOTES_ATTRIBUTES_NEW.toString());
        } else if (dbAction.equals(NOTES_WORDS)) {
            return uri.toString().startsWith(CONTENT_URI_NOTES_SEARCHWORD.toString())
                    || uri.toString().startsWith(CONTENT_URI_NOTES_SEARCHWORD_NEW.toString());
        } else if (dbAction.equals(TABLE_NAME_TODO)) {
            return uri.toString().startsWith(CONTENT_URI_TODO.toString())
                    || uri.toString().startsWith(CONTENT_URI_TODO_NEW.toString());
        } else if (dbAction.equals(REPEAT_TODO)) {
            return uri.toString().startsWith(CONTENT_URI_REPEAT_TODO.toString())
                    || uri.toString().startsWith(CONTENT_URI_REPEAT_TODO_NEW.toString());
        } else if (dbAction.equals(QUERY_NOTES)) {
            return uri.toString().startsWith(QUERY_NOTES_NOT_LIMIT.toString())
                    || uri.toString().startsWith(QUERY_NOTES_NOT_LIMIT_NEW.toString());
        } else if (dbAction.equals(CLOUD_SYNC_STATUS)) {
            return uri.toString().startsWith(QUERY_CLOUD_SYNC_STATUS.toString())
                    || uri.toString().startsWith(QUERY_CLOUD_SYNC_STATUS_NEW.toString());
        } else if (dbAction.equals(INSERT_ATTACHMENT_TO_EDITING_NOTE)) {
            return uri.toString().startsWith(CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE.toString())
                    || uri.toString().startsWith(CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE_NEW.toString());
        } else {
            return false;
        }
    }

    /**
     * Calls ContentProvider.getCallingPackageUnchecked and turns any exception into null. Callers
     * pass that value on as the calling package, so presenter methods can receive null.
     */
    private String safeGetCallingPackage() {
        try {
            return getCallingPackageUnchecked();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes this provider itself along with the operations, so the presenter can run each
     * operation against it. Returns null rather than an empty array while the presenter is unset.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (mNotesProviderPresenter == null) return null;
        return mNotesProviderPresenter.applyBatch(this, operations);
    }


    /**
     * Reports 0 rows inserted when the presenter is missing or its permission check fails for this
     * context.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (mNotesProviderPresenter == null || !mNotesProviderPresenter.checkPermission(getContext())) return 0;
        return mNotesProviderPresenter.bulkInsert(getContext(), uri, values);
    }


    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // TextUtils.isEmpty rejects both a null and an empty method name. Otherwise arg, extras
        // and the calling package reach the presenter unchanged.
        if (mNotesProviderPresenter == null || TextUtils.isEmpty(method)) return null;
        return mNotesProviderPresenter.call(getContext(), method, arg, extras, safeGetCallingPackage());
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The calling package is read once and reused for both the statistics record and the
        // presenter call.
        String callingPkg = safeGetCallingPackage();
        // Recorded before the permission check, so rejected deletes are counted too. Each write
        // method supplies its own event code, and delete also passes its selection and arguments.
        DataStatisticsHelper.INSTANCE.providerOps("NotesProvider", "03010200", uri, null, selection, selectionArgs, callingPkg);
        FeedbackLog.getD().userLog("delete form provider");
        if (mNotesProviderPresenter == null || !mNotesProviderPresenter.checkPermission(getContext())) return 0;
        return mNotesProviderPresenter.delete(getContext(), uri, selection, selectionArgs, callingPkg);
    }

    @Override
    public String getType(Uri uri) {
        // An empty string, not null, is the answer while the presenter is unset.
        if (mNotesProviderPresenter == null) return "";
        return mNotesProviderPresenter.getType(uri);
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As in delete, the statistics record comes before the permission check; for an insert it
        // carries the values but no selection.
        String callingPkg = safeGetCallingPackage();
        DataStatisticsHelper.INSTANCE.providerOps("NotesProvider", "03010100", uri, values, null, null, callingPkg);
        // Only the key set is logged, not the values themselves.
        LoggerTags.appDefault.log(Log.DEBUG, "NotesProvider", "insert values:" + values.keySet());
        if (mNotesProviderPresenter == null || !mNotesProviderPresenter.checkPermission(getContext())) return null;
        return  mNotesProviderPresenter.insert(getContext(), uri, values, callingPkg);
    }

    /**
     * Sets the application's MHasUpgradeDb flag to true when no migration from an old package is
     * needed, then creates the presenter and initialises it with the context. Returns true in
     * every case.
     */
    @Override

    public boolean onCreate() {
        // When migration is needed, the flag is left untouched here.
        if (!MigrateOldPackageManager.INSTANCE.shouldMigrate(getContext())) {
            //non-migrate data don't need migrate
            MyApplication.getMyApplication().getMHasUpgradeDb().set(true);
        }
        // The presenter is stored before its own onCreate runs; the other entry points only test
        // the field for null.
        mNotesProviderPresenter = new NotesProviderPresenter();
        mNotesProviderPresenter.onCreate(getContext());

        return true;
    }


    /**
     * Unlike the write methods, nothing is recorded for statistics. The calling package is fetched
     * only after the permission check passes and is passed on with the projection, selection and
     * sort order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (mNotesProviderPresenter == null || !mNotesProviderPresenter.checkPermission(getContext())) return null;
        return mNotesProviderPresenter.query(getContext(), uri, projection, selection, selectionArgs, sortOrder, safeGetCallingPackage());
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Follows the same order as delete: read the caller once, record the statistics with the
        // values and selection, log, then check permission before forwarding.
        String callingPkg = safeGetCallingPackage();
        DataStatisticsHelper.INSTANCE.providerOps("NotesProvider", "03010300", uri, values, selection, selectionArgs, callingPkg);
        FeedbackLog.getD().userLog("update form provider");
        if (mNotesProviderPresenter == null || !mNotesProviderPresenter.checkPermission(getContext())) return 0;
        return  mNotesProviderPresenter.update(getContext(), uri, values, selection, selectionArgs, callingPkg);
    }
}
