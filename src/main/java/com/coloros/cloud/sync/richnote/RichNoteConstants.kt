/*
 * Holds string keys for a rich note's fields and for an attachment's fields. It also holds fixed
 * numbers for the rich note category type, the data version and an unchanged version. Nothing in
 * this file reads them, so their meaning depends on the callers.
 */
package com.coloros.cloud.sync.richnote

class RichNoteConstants {
    companion object {
        const val KEY_ITEM_ID = "itemId"
        const val KEY_LOCAL_ID = "localId"
        const val KEY_GLOBAL_ID = "globalId"
        const val KEY_CATEGORY = "category"
        const val KEY_UPDATE_TIME = "updateTime"
        const val KEY_CREATE_TIME = "createTime"
        const val KEY_VERSION = "version"
        const val KEY_FOLDER_GUID = "folderGuid"
        const val KEY_DATA_VERSION = "dataVersion"
        const val KEY_RAW_TEXT = "rawText"
        const val KEY_RAW_TITLE = "rawTitle"
        const val KEY_EXTRA = "extra"
        const val KEY_ATTACHMENTS = "attachments"
        const val KEY_ALARM_TIME = "alarmTime"
        const val KEY_RECYCLE_TIME = "recycleTime"
        const val KEY_TOP_TIME = "topTime"
        const val KEY_SKIN_ID = "skinId"

        /**
         * These keys belong to an attachment's own fields and are separate from the note-level
         * keys above.
         */
        const val KEY_ATTACHMENT_ID = "id"
        const val KEY_ATTACHMENT_URL = "url"
        const val KEY_ATTACHMENT_TYPE = "type"
        const val KEY_MD5 = "md5"

        const val RICH_NOTE_CATEGORY_TYPE = 2
        const val RICH_NOTE_DATA_VERSION = 1
        /**
         * The merge strategies in this package compare and reset version against the literal 0
         * rather than this constant.
         */
        const val VERSION_UNCHANGE = 0
    }
}
