/*
 * Shared constants for the cloud protocol: HTTP header names, JSON keys of request and response
 * bodies, sync-type and cmd values, and folder keys and state codes, used by the request builder
 * and the response classes.
 */
package com.coloros.cloud.protocol;

public class ProtocolTag {
    /**
     * HTTP header names; fromBundle sets only the envelope version and the token.
     */
    public static final String HEADER_IMEI = "OCLOUD-IMEI";
    public static final String HEADER_OLD_IMEI = "OCLOUD-OLD-IMEI";
    public static final String HEADER_TOKEN = "OCLOUD-TOKEN";
    public static final String HEADER_MODEL = "OCLOUD-MODEL";
    public static final String HEADER_COLOROS_VERSION = "OCLOUD-COLOROS";
    public static final String HEADER_ANDROID_VERSION = "OCLOUD-ANDROID";
    public static final String HEADER_APP_VERSION = "OCLOUD-APP";
    public static final String HEADER_ENVELOPE_VERSION = "OCLOUD-DIGITAL-ENVELOPE";
    /**
     * Value sent with HEADER_ENVELOPE_VERSION.
     */
    public static final String HEADER_ENVELOPE_VERSION_v1 = "v1";
    public static final String HEADER_TIMESTAMP = "OCLOUD-TIMESTAMP";
    public static final String HEADER_SESSION = "OCLOUD-SESSIONKEY";
    public static final String HEADER_OCLOUD_LOCATION = "OCLOUD-LOCATION";
    public static final String HEADER_OCLOUD_GRAY_VERSION = "OCLOUD-GRAY";
    public static final String HEADER_OCLOUD_GRAY_VERSION_2 = "V2";
    public static final String HEAD_FILE_VERIFY = "OCLOUD-FILE-VERIFY";
    public static final String HEADER_OCLOUD_PACKAGE_NAME = "OCLOUD-PACKAGE-NAME";

    public static final String MATCH_IDS = "matchIds";

    /**
     * Top-level keys of request bodies built by ProtocolDataGenerator; userId is read from replies
     * by ProtocolResponse.getSsoid.
     */
    public static final String CONTENT_IMEI = "imei";
    public static final String CONTENT_TOKEN = "token";
    public static final String CONTENT_USER_ID = "userId";
    public static final String CONTENT_VERSION = "version";
    public static final String CONTENT_TIMESTAMP = "timestamp";
    public static final String CONTENT_ENCRYPTKEY = "encryptKey";
    public static final String CONTENT_ITEM_INDEX = "itemIndex";
    public static final String CONTENT_PAGE_SIZE = "pageSize";
    public static final String CONTENT_TOTAL_ITEMCOUNT = "totalItemCount";
    public static final String CONTENT_SESSION_ID = "sessionId";
    public static final String CONTENT_IS_FINAL = "final";
    public static final String CONTENT_APPREQVOS = "appReqVOs";
    public static final String MODE_FLAG = "modeFlag";
    public static final String SETTING = "setting";
    /**
     * Key of the sync anchor, written into requests and read back into ResponseBean's anchor time.
     */
    public static final String LAST = "last";
    public static final String CONTENT_NOTE_FOLDER_GUID = "folder_guid";
    public static final String CONTENT_NOTE_FOLDER_NAME = "folder_name";
    public static final String CONTENT_NOTE_EXTRA = "extra";
    /**
     * Optional boolean flags copied from extraData into non-backup request bodies when present.
     */
    public static final String CONTENT_NOTE_FOLDER_ENCRYPT_APP_SUPPORT = "appSupport";
    public static final String CONTENT_NOTE_FOLDER_ENCRYPT_OS_SUPPORT = "osSupport";

    /**
     * Values of the syncType body field.
     */
    public static final String SYNC_TYPE_FULL = "full";
    public static final String SYNC_TYPE_INCR = "incr";

    /**
     * Per-item keys of the items array; digest is always sent empty.
     */
    public static final String DIGEST = "digest";
    public static final String ITEMS = "items";
    public static final String RESULTS = "results";

    public static final String CMD = "cmd";
    /**
     * cmd value of each item wrapper.
     */
    public static final String CMD_ADD = "add";
    public static final String CMD_UPDATE = "update";
    public static final String CMD_DELETE = "del";

    public static final String ITEM_ID = "itemId";
    public static final String GLOBAL_ID = "globalId";

    public static final String DATA = "data";

    public static final int ERROR_CODE = -1;

    /**
     * Key for the deleted global-ID list of a backup body, chosen by the module's dataType.
     */
    public static final String TODO_DEL_GIDS = "todoDelGIds";
    public static final String RICH_NOTE_DEL_GIDS = "richNoteDelGIds";
    public static final String RECYCLED_DEL_ITEMS = "recycledDelGIds";

    public static final String PAGE = "page";

    /**
     * Keys of each entry in the folders array of a backup body.
     */
    public static final class Folder {
        public static final String CONTENT_FOLDERS = "folders";
        public static final String CONTENT_FOLDER_GUID = "guid";
        public static final String CONTENT_FOLDER_NAME = "name";
        public static final String CONTENT_FOLDER_CREATE_TIME = "create_time";
        public static final String CONTENT_FOLDER_MODIFY_DEVICE = "modify_device";
        public static final String CONTENT_FOLDER_ENCRYPTED = "encrypted";
        public static final String CONTENT_FOLDER_MODIFY_TIME = "modify_time";
        public static final String CONTENT_FOLDER_EXTRA = "extra";

        /**
         * Numeric folder states.
         */
        public static final int FOLDER_STATE_NEW = 0;
        public static final int FOLDER_STATE_MODIFIED = 1;
        public static final int FOLDER_STATE_UNCHANGE = 2;
        public static final int FOLDER_STATE_DELETED = 3;
    }
}
