/*
 * Reports user actions to the OplusTrack analytics library as named events, each sent through
 * OplusTrack.onCommon with a numeric-string tag, an event name and either null or a
 * string-to-string map of parameters. Two tags are used: TAG_CALL_SUMMARY covers the call summary,
 * know-the-button and notebook password events, and TAG_INSERT_TODO covers the phone, email and
 * web link click events. Enum constants carry integer codes that are turned into decimal strings
 * before they go into a map. The object holds no mutable state of its own, so its methods can be
 * called in any order.
 */
package com.oplus.note.statistic

import android.content.Context
import com.oplus.statistics.OplusTrack

object StatisticsCallSummary {
    /**
     * onStatistics Event of developer
     */
    private const val TAG_CALL_SUMMARY = "2001036"

    /**
     * Event names sent under TAG_CALL_SUMMARY with no parameter map; each one is used by exactly
     * one setEvent method below.
     */
    private const val CREATE_SCHEDULE = "create_schedule"
    private const val CREATE_TODO = "create_todo"
    private const val COPY_TIME = "copy_time"
    private const val CHECK_EXPRESS_DELIVERY = "check_express_delivery"
    private const val SHARE_ORDER_NUMBER = "share_order_number"
    private const val COPY_ORDER_NUMBER = "copy_order_number"
    private const val NAVIGATE_TO = "navigate_to"
    private const val SHARE_ADDRESS = "share_address"
    private const val COPY_ADDRESS = "copy_address"

    /**
     * Full record text selection events, also sent under TAG_CALL_SUMMARY without parameters.
     */
    private const val FULL_RECORD_TEXT_SELECT_COPY = "full_record_text_select_copy"
    private const val FULL_RECORD_TEXT_SELECT_SHARE = "full_record_text_select_share"
    private const val FULL_RECORD_TEXT_SELECT_WIDE_SELECTION =
        "full_record_text_select_wide_selection"

    /* ****************** Call Summary Statistics Start ****************** */

    @JvmStatic
    fun setEventCreateSchedule(context: Context) {
        // Passing null instead of a map sends the event with no parameters; the other
        // parameterless methods below follow the same pattern.
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, CREATE_SCHEDULE, null)
    }

    @JvmStatic
    fun setEventCreateTODO(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, CREATE_TODO, null)
    }

    @JvmStatic
    fun setEventCopyTime(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, COPY_TIME, null)
    }

    @JvmStatic
    fun setEventCheckExpressDelivery(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, CHECK_EXPRESS_DELIVERY, null)
    }

    @JvmStatic
    fun setEventShareOrderNumber(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, SHARE_ORDER_NUMBER, null)
    }

    @JvmStatic
    fun setEventCopyOrderNumber(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, COPY_ORDER_NUMBER, null)
    }

    @JvmStatic
    fun setEventNavigateTo(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, NAVIGATE_TO, null)
    }

    @JvmStatic
    fun setEventShareAddress(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, SHARE_ADDRESS, null)
    }

    @JvmStatic
    fun setEventCopyAddress(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, COPY_ADDRESS, null)
    }

    @JvmStatic
    fun setEventFullRecordTextSelectCopy(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, FULL_RECORD_TEXT_SELECT_COPY, null)
    }

    @JvmStatic
    fun setEventFullRecordTextSelectShare(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, FULL_RECORD_TEXT_SELECT_SHARE, null)
    }

    @JvmStatic
    fun setEventFullRecordTextSelectWideSelection(context: Context) {
        OplusTrack.onCommon(
            context,
            TAG_CALL_SUMMARY,
            FULL_RECORD_TEXT_SELECT_WIDE_SELECTION,
            null
        )
    }

    /* ****************** Call Summary Statistics End ****************** */
    /* ****************** Detail AutoLink Statistics Start ****************** */
    /**
     * onStatistics Event of developer
     */
    private const val TAG_INSERT_TODO = "2001025"

    /**
     * means : the point of link click
     */
    private const val KEY_PHONE_LINK_CLICK_FROM = "key_phone_link_click_from"

    /**
     * means : the click type of phone link
     */
    private const val KEY_PHONE_LINK_CLICK_TYPE = "key_phone_link_click_type"

    /**
     * type: call phone , send msg , save phone , copy phone , cancel
     */
    private const val EVENT_PHONE_LINK_CLICK = "event_phone_link_click"

    /**
     * mType, not the ordinal, is what gets reported, so reordering these constants keeps their
     * codes, but changing a number changes the reported value; for example, COPY_NUM is sent as
     * "3".
     */
    enum class PhoneLinkClickType constructor(var mType: Int) {
        CALL_PHONE(0), SEND_MSG(1), SAVE_NUM(2), COPY_NUM(3), CANCEL(4);
    }

    /**
     * means : the click type of email link
     */
    private const val KEY_EMAIL_LINK_CLICK_TYPE = "key_email_link_click_type"

    /**
     * type: write an email , save email , copy email
     */
    private const val EVENT_EMAIL_LINK_CLICK = "event_email_link_click"

    /**
     * Codes written under KEY_EMAIL_LINK_CLICK_TYPE; for example, SAVE_EMAIL is sent as "1".
     */
    enum class EmailLinkClickType constructor(var mType: Int) {
        WRITE_EMAIL(0), SAVE_EMAIL(1), COPY_EMAIL(2);
    }

    /**
     * means : the click type of web link
     */
    private const val KEY_WEB_LINK_CLICK_TYPE = "key_web_link_click_type"

    /**
     * type: Open with overlay window , open url , save url , copy url
     */
    private const val EVENT_WEB_LINK_CLICK = "event_web_link_click"

    /**
     * Codes written under KEY_WEB_LINK_CLICK_TYPE; for example, OPEN_WITH_OVERLAY_WINDOW is sent
     * as "0".
     */
    enum class WEBLinkClickType constructor(var mType: Int) {
        OPEN_WITH_OVERLAY_WINDOW(0), OPEN_URL(1), SAVE_URL(2), COPY_URL(3);
    }

    @JvmStatic
    fun setEventPhoneLinkClick(clickFrom: Int, type: PhoneLinkClickType, context: Context) {
        // Sized for the two entries that follow; clickFrom is passed on unchecked. For example,
        // clickFrom 1 with SEND_MSG gives {key_phone_link_click_from="1",
        // key_phone_link_click_type="1"}.
        val map: MutableMap<String, String> = HashMap(2)
        map[KEY_PHONE_LINK_CLICK_FROM] = clickFrom.toString()
        map[KEY_PHONE_LINK_CLICK_TYPE] = type.mType.toString()
        OplusTrack.onCommon(context, TAG_INSERT_TODO, EVENT_PHONE_LINK_CLICK, map)
    }


    @JvmStatic
    fun setEventEmailLinkClick(type: EmailLinkClickType, context: Context) {
        // A map with a single entry; for example, COPY_EMAIL produces
        // {key_email_link_click_type="2"}, sent under TAG_INSERT_TODO.
        val map: MutableMap<String, String> = HashMap()
        map[KEY_EMAIL_LINK_CLICK_TYPE] = type.mType.toString()
        OplusTrack.onCommon(context, TAG_INSERT_TODO, EVENT_EMAIL_LINK_CLICK, map)
    }

    @JvmStatic
    fun setEventWebLinkClick(type: WEBLinkClickType, context: Context) {
        // A map with a single entry; for example, OPEN_URL produces {key_web_link_click_type="1"},
        // sent under TAG_INSERT_TODO.
        val map: MutableMap<String, String> = HashMap()
        map[KEY_WEB_LINK_CLICK_TYPE] = type.mType.toString()
        OplusTrack.onCommon(context, TAG_INSERT_TODO, EVENT_WEB_LINK_CLICK, map)
    }

    /* ****************** Detail AutoLink Statistics End ****************** */

    /**
     * KnowTheButton
     */
    private const val KNOW_THE_BUTTON = "know_the_button"
    /**
     * Public key of the single map entry in setEventKnowTheButton; the scenario value itself comes
     * from the caller.
     */
    const val KNOW_THE_BUTTON_SCENARIO = "know_the_button_scenario"

    const val ONE = 1

    const val TWO = 2

    const val THREE = 3

    const val FOUR = 4

    fun setEventKnowTheButton(context: Context, tag: String) {
        val map: MutableMap<String, String> = HashMap()
        map[KNOW_THE_BUTTON_SCENARIO] = tag
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, KNOW_THE_BUTTON, map)
    }

    /**
     * set Password For Notebook
     */
    private const val SET_PASSWORD_FOR_NOTEBOOK = "set_password_for_notebook"
    const val ZERO = 0
    fun setEventSetPasswordForNotebook(context: Context) {
        OplusTrack.onCommon(context, TAG_CALL_SUMMARY, SET_PASSWORD_FOR_NOTEBOOK, null)
    }
}
