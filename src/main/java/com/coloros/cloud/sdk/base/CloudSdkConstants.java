/*
 * Shared string keys, a message id and result codes for the cloud SDK. The agent uses the same key
 * strings and id when it broadcasts a request and when it posts a failure back to the caller's
 * handler.
 */
package com.coloros.cloud.sdk.base;

public class CloudSdkConstants {
    public static final String KEY_CLOUD_INFO_REQUEST = "key_cloud_info_request";
    public static final String KEY_CLOUD_INFO_RESULT = "key_cloud_info_result";
    public static final String KEY_CURRENT_PACKAGE_NAME = "key_current_package_name";
    public static final String OPPO_CLOUD_PACKAGE_NAME = "com.coloros.cloud";

    public static class MessageId {
        public static final int CLOUD_GET_MODULE_SWITCH_STATE = 118001;
    }

    public static class ResultCode {
        public static final String CANCEL = "CANCEL";
        public static final String FAILED = "FAILED";
        public static final String SUCCESS = "SUCCESS";
        public static final String TOKEN_INVALID = "TOKEN_INVALID";
        public static final String UNSUPPORTED = "UNSUPPORTED";
    }
}
