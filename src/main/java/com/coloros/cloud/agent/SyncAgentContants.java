/*
 * Groups string constants used as sync identifiers: kinds of sync run, data categories and
 * per-item operations.
 */
package com.coloros.cloud.agent;

public class SyncAgentContants {

    /**
     * Full versus incremental backup and restore, plus a confirm step.
     */
    public static class SyncType {
        public static final String BACKUP_FULL = "backup_full";
        public static final String BACKUP_INCR = "backup_incr";
        public static final String RECOVERY_FULL = "restore_full";
        public static final String RECOVERY_INCR = "restore_incr";
        public static final String CONFIRM = "confirm";
    }

    /**
     * Category names; messages are identified by the string "sms".
     */
    public static class DataType {
        public static final String CONTACT = "contact";
        public static final String MSG = "sms";
        public static final String NOTE = "note";
        public static final String AUTHORITY = "authority";
        public static final String CALLLOGS = "calllogs";
        public static final String CALENDAR = "calendar";
        public static final String BOOKMARK = "bookmark";
        public static final String SETTING = "setting";
        public static final String RICH_NOTE = "richnote";
        public static final String TODO = "todo";
    }

    /**
     * These three strings are the outer keys of SyncData.mData, so a value put under one operation
     * is only visible through that operation's getter.
     */
    public static class OperationType {
        public static final String ADD = "add";
        public static final String UPDATE = "update";
        public static final String DELETE = "delete";
    }
}
