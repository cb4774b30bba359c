/*
 * Builds absolute feedback URLs by prefixing fixed paths with one of two static base addresses:
 * SERVER_URL for page routes and REST_URL for the feedback-app API endpoints. Both bases are set
 * together through setServerUrl, and the getters read them on every call, so setServerUrl must run
 * first or the result starts with the text null.
 */
package com.customer.feedback.sdk.provider;

import android.text.TextUtils;

public class UrlProvider {

    private static String SERVER_URL;
    private static String REST_URL;

    public static String FEEDBACK_URL="/feedback?homeNull=true";
    private static String QUESTION_LIST_URL="/myFeedback?isFromNotification=true";
    private static String QUESTION_DETAIL_URL="/detail?detailId=ID_NUMBER&from=2&isFromNotification=true";
    private static String QUESTION_NUMBER_URL = "/feedback-app/faqcateType/checkFaqCateAndHotFaq";

    private static String REQUEST_NOTIFICATION_URL = "/feedback-app/feedback/querynoreadreplycount";
    private static String UNREAD_COUNT = "/feedback-app/feedback/queryNoReadCountNew";

    private static  String LOG_INFO_URL="/feedback-app/ocs/putobjectapp";

    public static String getQuestionNumberUrl() {
        return REST_URL+QUESTION_NUMBER_URL;
    }

    public static String getFeedbackUrl() {
        return SERVER_URL+FEEDBACK_URL;
    }

    public static String getLogInfoUrl() {
        return REST_URL+LOG_INFO_URL;
    }

    public static String getQuestionListUrl() {
        return SERVER_URL+QUESTION_LIST_URL;
    }

    public static String getDetailUrl(String detailId) {
        // Every occurrence of the literal placeholder is replaced, so detailId "42" gives
        // SERVER_URL + "/detail?detailId=42&from=2&isFromNotification=true"; String.replace throws
        // NullPointerException for a null detailId.
        return SERVER_URL+QUESTION_DETAIL_URL.replace("ID_NUMBER",detailId);
    }


    public static String getIndexUrl() {
        return SERVER_URL;
    }

    public static String getRestUrl() {
        return REST_URL;
    }

    public static String getRequestNotificationUrl() {
        return REST_URL + REQUEST_NOTIFICATION_URL;
    }

    public static String getUnreadCountUrl() {
        return REST_URL + UNREAD_COUNT;
    }

    /**
     * Both bases are overwritten at once and shared by every caller; FbEventReceiver calls this
     * with values taken from broadcast extras.
     */
    public static void setServerUrl( String serverUrl,String restUrl) {
        SERVER_URL = serverUrl;
        REST_URL = restUrl;
    }

    public static String getTargetPageUrl(String target) {



        // A null or empty target falls back to FEEDBACK_URL, so "" yields SERVER_URL +
        // "/feedback?homeNull=true".
        if (TextUtils.isEmpty(target)) {
            target = FEEDBACK_URL;
        }
        return  new StringBuilder()
                .append(SERVER_URL)
                .append(target).toString();
    }
}
