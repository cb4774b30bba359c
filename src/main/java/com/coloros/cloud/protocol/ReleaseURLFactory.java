/*
 * Chooses the service URL from an operation code, a request source and a module type. The host
 * comes from the debug.note.cloud_server system property and falls back to HOST when that is
 * empty. Each URL is host, "/", a module path and a service path, with a category query for note
 * and richnote. An unknown type gives null, and an operation the module does not support throws
 * UnsupportedOperationException.
 */
package com.coloros.cloud.protocol;

import android.text.TextUtils;

import com.coloros.cloud.logging.AppLogger;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;

class ReleaseURLFactory implements URLFactory {

    /**
     * Host url
     */
    private static final String HOST = "https://cloud-sync.example";
    /**
     * Setting that points the host at another server, e.g. the note cloud stand-in on this machine
     * (`adb shell setprop debug.note.cloud_server http://<this machine>:<port>`); unset, HOST.
     */
    private static final String CLOUD_SERVER_PROPERTY = "debug.note.cloud_server";
    private static final String FILE_UPLOAD = "/file_upload";
    private static final String FILE_DOWNLOAD = "/file_download";
    private static final String BACKUP = "/v1/backup";
    private static final String RECOVERY = "/v1/recovery";
    private static final String AUTHORITY = "/v1/token_get_user.json";
    private static final String RECOVERY_CONFIRM = "/v1/confirm";
    private static final String MANUAL_BACKUP = "/v1/manual_backup";

    private static final String HAS_NEW_DATA = "/v1/has-new";

    // ===================备忘录=========================
    private static final String NOTE_PATH = "hypertext/note";
    private static final String NOTE_SUFFIX = "?category=1";
    private static final String TAG = "ReleaseURLFactory";
    private static final String CHANGE_QUERY = "/v1/has_new_data";

    // ==================新备忘录=========================
    private static final String RICH_NOTE_PATH = "hypertext";
    private static final String RICH_NOTE_SUFFIX = "?category=2";
    private static final String RICH_NOTE_BACKUP = "/v1/backup.json";
    private static final String RICH_NOTE_RECOVERY = "/v1/recovery.json";
    private static final String RICH_NOTE_MANUAL_BACKUP = "/v1/manual_backup.json";

    // ==================待办=========================
    private static final String TODO_PATH = "todo";
    private static final String TODO_BACKUP = "/v1/backup.json";
    private static final String TODO_RECOVERY = "/v1/recovery.json";
    private static final String TODO_CONFIRM = "/v1/confirm.json";
    private static final String TODO_MANUAL_BACKUP = "/v1/manual_backup.json";

    public ReleaseURLFactory() {}

    @Override
    public String get(int operation, int requestSource, String type) {
        AppLogger.CLOUD.d(TAG, "operation is " + operation + ", type is " + type);
        // The override is read on every call, so a property change takes effect on the next URL
        // built.
        String host = SystemPropertiesAdapter.getString(CLOUD_SERVER_PROPERTY, "");
        if (TextUtils.isEmpty(host)) {
            host = HOST;
        }
        if ("todo".equals(type)) {
            return buildToDoUrl(host, operation, requestSource);
        } else if ("richnote".equals(type)) {
            return buildRichNoteUrl(host, operation, requestSource);
        } else if ("note".equals(type)) {
            return buildNoteUrl(host, operation, requestSource);
        } else {
            AppLogger.CLOUD.e(TAG, "moduleName is error : " + type);
            return null;
        }
    }

    private String buildToDoUrl(String host, int operation, int requestSource) {
        switch (operation) {
            case 1: // 备份
                // 手动备份
                if (requestSource == 131072) {
                    return buildUrl(host, TODO_PATH, TODO_MANUAL_BACKUP);
                }
                return buildUrl(host, TODO_PATH, TODO_BACKUP);

            case 2: // 恢复
                return buildUrl(host, TODO_PATH, TODO_RECOVERY);
            case 3: // 确认
                return buildUrl(host, TODO_PATH, TODO_CONFIRM);
            case 9: // 查询新数据
                return buildUrl(host, "pub", CHANGE_QUERY);
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
    }

    /**
     * richnote has no confirm or file operations, so operation 3 throws. For example, a non-manual
     * backup gives host + "/hypertext/v1/backup.json?category=2".
     */
    private String buildRichNoteUrl(String host, int operation, int requestSource) {
        switch (operation) {
            case 1: // 备份
                // 手动备份
                if (requestSource == 131072) {
                    return buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_MANUAL_BACKUP + RICH_NOTE_SUFFIX);
                }
                return buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_BACKUP + RICH_NOTE_SUFFIX);
            case 2: // 恢复
                return buildUrl(host, RICH_NOTE_PATH, RICH_NOTE_RECOVERY + RICH_NOTE_SUFFIX);
            case 9: // 查询新数据
                return buildUrl(host, RICH_NOTE_PATH, HAS_NEW_DATA + RICH_NOTE_SUFFIX);
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
    }

    /**
     * note ignores requestSource and has no manual backup. For example, a restore gives host +
     * "/hypertext/note/v1/recovery?category=1".
     */
    private String buildNoteUrl(String host, int operation, int requestSource) {
        switch (operation) {
            case 1: // 备份
                return buildUrl(host, NOTE_PATH, BACKUP + NOTE_SUFFIX);
            case 3: // 确认
                return buildUrl(host, NOTE_PATH, RECOVERY_CONFIRM + NOTE_SUFFIX);
            case 4: // 文件上传
                // File transfer goes under the "file" module without the category suffix;
                // authority, too, is sent without it.
                return buildUrl(host, "file", FILE_UPLOAD);
            case 5: // 文件下载
                return buildUrl(host, "file", FILE_DOWNLOAD);
            case 9: // 查询新数据
                return buildUrl(host, NOTE_PATH, HAS_NEW_DATA + NOTE_SUFFIX);
            case 2: // 恢复
                return buildUrl(host, NOTE_PATH, RECOVERY + NOTE_SUFFIX);
            case 6: // 鉴权
                return buildUrl(host, NOTE_PATH, AUTHORITY);
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
    }

    /**
     * moduleName gets a leading slash here, so each serviceName has to start with "/"; an empty
     * host, module or service gives null.
     */
    private static String buildUrl(String host, String moduleName, String serviceName) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(moduleName)
                && !TextUtils.isEmpty(serviceName)) {
            return host + "/" + moduleName + serviceName;
        }
        return null;
    }
}
