/*
 * Maps an operation code, a backup mode and a module name to a request URL on a fixed staging
 * host. get() picks a per-module builder by exact module string. Each builder switches on the
 * ProtocolAdapter operation code, chooses a path segment and an endpoint suffix, and joins them
 * with the host through buildUrl. Unknown modules give null, unknown operations throw
 * UnsupportedOperationException, and the class keeps no mutable state.
 */
package com.coloros.cloud.protocol;

import android.text.TextUtils;

import com.coloros.cloud.agent.AgentLogHelper;
import com.coloros.cloud.logging.AppLogger;

class DebugURLFactory implements URLFactory {
    private static final String TAG = "DebugURLFactory";
    /**
     * Every URL built here starts with this host, which has no trailing slash. Each later constant
     * is either a module segment placed after the slash that buildUrl adds, or an endpoint suffix
     * that must begin with its own slash, because buildUrl adds none between segment and suffix.
     */
    private static final String HOST = "http://sync-staging.example";
    private static final String AUTHORITY = "/v1/token_get_user.json";
    private static final String RECOVERY = "/v1/recovery";
    private static final String RECOVERY_CONFIRM = "/v1/confirm";
    private static final String HAS_NEW_DATA = "/v1/has-new";
    private static final String BACKUP = "/v1/backup";
    private static final String CHANGE_QUERY = "/v1/has_new_data";
    private static final String NOTE_PATH = "hypertext/note";
    /**
     * Query suffixes for note (category 1) and rich-note (category 2) endpoints. The shared
     * HAS_NEW_DATA path is told apart between the two modules only by this suffix.
     */
    private static final String NOTE_SUFFIX = "?category=1";
    private static final String TODO_PATH = "todo";
    private static final String TODO_BACKUP = "/v1/backup.json";
    private static final String TODO_RECOVERY = "/v1/recovery.json";
    private static final String TODO_CONFIRM = "/v1/confirm.json";
    private static final String RICH_NOTE_PATH = "hypertext";
    private static final String RICH_NOTE_BACKUP = "/v1/backup";
    private static final String RICH_NOTE_MANUAL_BACKUP = "/v1/manual_backup";
    private static final String RICH_NOTE_RECOVERY = "/v1/recovery";
    private static final String RICH_NOTE_SUFFIX = "?category=2";
    private static final String FILE_DOWNLOAD = "/file_download";
    private static final String FILE_UPLOAD = "/file_upload";
    private static final String CLEAN_MIGRATE = "/v1/cleanup.json";
    private static final String TODO_MANUAL_BACKUP = "/v1/manual_backup.json";

    public DebugURLFactory() {}

    private static String buildUrl(final String host, final String url, final String pathUrl) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url) || TextUtils.isEmpty(pathUrl)) {
            return null;
        }
        return host + "/" + url + pathUrl;
    }

    /**
     * Module matching is case-sensitive, and a null module fails all three equals checks, falls
     * through to the error log and returns null, so callers must handle a null URL. Only the
     * rich-note and to-do builders read mode, and only for backup.
     */
    @Override
    public String get(final int operation, final int mode, final String module) {
        AppLogger.CLOUD.d(TAG, "operation is " + operation + ", type is " + module);
        final String REAL_HOST = HOST;
        if ("todo".equals(module)) {
            return buildToDoUrl(REAL_HOST, operation, mode);
        }
        if ("richnote".equals(module)) {
            return buildRichNoteUrl(REAL_HOST, operation, mode);
        }
        if ("note".equals(module)) {
            return buildNoteUrl(REAL_HOST, operation, mode);
        }
        AgentLogHelper.appendAndLog("moduleName is error : ", module, AppLogger.CLOUD, TAG);
        return null;
    }

    /**
     * Most note URLs sit under hypertext/note with the category 1 suffix. File upload and download
     * use the "file" segment, and migration cleanup uses "migrate", both without a suffix. Mode is
     * not read here. Example: OPERATION_RECOVERY builds host +
     * "/hypertext/note/v1/recovery?category=1".
     */
    private String buildNoteUrl(final String host, final int operation, final int mode) {
        String requestURLString = null;
        switch (operation) {
            case ProtocolAdapter.OPERATION_AUTHORITY:
                requestURLString = buildUrl(host, NOTE_PATH, AUTHORITY);
                break;
            case ProtocolAdapter.OPERATION_BACKUP:
                requestURLString = buildUrl(host, NOTE_PATH, BACKUP + NOTE_SUFFIX);
                break;
            case ProtocolAdapter.OPERATION_RECOVERY:
                requestURLString = buildUrl(host, NOTE_PATH, RECOVERY + NOTE_SUFFIX);
                break;
            case ProtocolAdapter.OPERATION_RECOVERY_CONFIRM:
                requestURLString = buildUrl(host, NOTE_PATH, RECOVERY_CONFIRM + NOTE_SUFFIX);
                break;
            case ProtocolAdapter.OPERATION_FILE_UPLOAD:
                requestURLString = buildUrl(host, "file", FILE_UPLOAD);
                break;
            case ProtocolAdapter.OPERATION_FILE_DOWNLOAD:
                requestURLString = buildUrl(host, "file", FILE_DOWNLOAD);
                break;
            case ProtocolAdapter.OPERATION_SERVER_DATA_QUERY:
                requestURLString = buildUrl(host, NOTE_PATH, HAS_NEW_DATA + NOTE_SUFFIX);
                break;
            case ProtocolAdapter.OPERATION_CLEAN_MIGRATE_HISTORY:
                requestURLString = buildUrl(host, "migrate", CLEAN_MIGRATE);
                break;
            // Any code without a case, including unknown values, ends here rather than returning
            // null.
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
        return requestURLString;
    }

    /**
     * Rich notes support only backup, recovery and the new-data query, all under "hypertext" with
     * the category 2 suffix. Authority, confirm and file operations reach the default branch and
     * throw.
     */
    private String buildRichNoteUrl(final String host, final int operation, final int mode) {
        String requestURLString = null;
        switch (operation) {
            // Mode is compared for equality, not tested as a bit, so a mode with any other bit
            // also set takes the regular backup path. Mode 131072 gives host +
            // "/hypertext/v1/manual_backup?category=2"; any other mode gives host +
            // "/hypertext/v1/backup?category=2".
            case ProtocolAdapter.OPERATION_BACKUP:
                // 131072 is the manual backup mode
                if (mode == 131072) {
                    requestURLString = buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_MANUAL_BACKUP + RICH_NOTE_SUFFIX);
                } else {
                    requestURLString = buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_BACKUP + RICH_NOTE_SUFFIX);
                }
                break;
            case ProtocolAdapter.OPERATION_RECOVERY:
                requestURLString = buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_RECOVERY + RICH_NOTE_SUFFIX);
                break;
            case ProtocolAdapter.OPERATION_SERVER_DATA_QUERY:
                requestURLString = buildUrl(host, RICH_NOTE_PATH, HAS_NEW_DATA + RICH_NOTE_SUFFIX);
                break;
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
        return requestURLString;
    }

    private String buildToDoUrl(final String host, final int operation, final int mode) {
        String requestURLString = null;
        switch (operation) {
            case ProtocolAdapter.OPERATION_BACKUP:
                // 131072 is the manual backup mode
                if (mode == 131072) {
                    requestURLString = buildUrl(host, TODO_PATH, TODO_MANUAL_BACKUP);
                } else {
                    requestURLString = buildUrl(host, TODO_PATH, TODO_BACKUP);
                }
                break;
            case ProtocolAdapter.OPERATION_RECOVERY:
                requestURLString = buildUrl(host, TODO_PATH, TODO_RECOVERY);
                break;
            case ProtocolAdapter.OPERATION_RECOVERY_CONFIRM:
                requestURLString = buildUrl(host, TODO_PATH, TODO_CONFIRM);
                break;
            case ProtocolAdapter.OPERATION_SERVER_DATA_QUERY:
                requestURLString = buildUrl(host, "pub", CHANGE_QUERY);
                break;
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
        return requestURLString;
    }
}
