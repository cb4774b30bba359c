/*
 * Records usage events through OplusTrack.onCommon, all under one tag, each with its own event id
 * and an optional map of string values. Public methods build the map with values() from
 * alternating keys and values and hand it to track(), which falls back to the application context
 * when given null. No state is kept between calls, so methods can be called in any order.
 */
package com.nearme.note.util;

import android.content.Context;

import com.nearme.note.MyApplication;
import com.oplus.statistics.OplusTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's usage statistics: each call records one event, with its values, through the
 * statistics SDK.
 */
public final class StatisticsUtils {
    /**
     * Every event is sent under this one tag; only the event id and values tell events apart.
     */
    private static final String TAG_NOTE = "2001001";

    private StatisticsUtils() {
    }

    private static Map<String, String> values(Object... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads pairs two at a time; an odd trailing key has no value and is dropped, so
        // values("a", 1, "b") gives {a=1}, and no arguments give an empty map.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // String.valueOf turns each entry into text, so null becomes "null", a boolean "true"
            // or "false", and a List its toString, such as "[4, 7]"; a repeated key keeps its last
            // value.
            map.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    private static void track(Context context, String eventId, Map<String, String> values) {
        // The methods without a context parameter pass null here, so their events are recorded
        // with the application context.
        Context ctx = context != null ? context : MyApplication.getAppContext();
        OplusTrack.onCommon(ctx, TAG_NOTE, eventId, values);
    }

    /**
     * The three page events read the page name from the context's class, so they need a non-null
     * context; an activity class MainActivity is sent as page=MainActivity.
     */
    public static void onError(Context context) {
        track(context, "event_page_error", values("page", context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        track(context, "event_page_pause", values("page", context.getClass().getSimpleName()));
    }

    public static void onResume(Context context) {
        track(context, "event_page_resume", values("page", context.getClass().getSimpleName()));
    }

    /** The user asked on the to-do offline page for the calendar app; {@code jumped} when its page opened. */
    public static void setCalendarDownloadBehavior(Context context, boolean jumped) {
        track(context, "event_calendar_download", values("jumped", jumped));
    }

    /**
     * Events without values pass a null map straight through to the SDK.
     */
    public static void setEventCancelCreateNotebook() {
        track(null, "event_cancel_create_notebook", null);
    }

    public static void setEventCompleteToDo(Context context, boolean completed) {
        track(context, "event_complete_todo", values("completed", completed));
    }

    public static void setEventCreateFolder(Context context, int type) {
        track(context, "event_create_folder", values("type", type));
    }

    /**
     * Shares its event id with the overload below, which adds isAll; the two send maps of two and
     * three entries.
     */
    public static void setEventDeleteToDo(Context context, int completedCount, int notCompletedCount) {
        track(context, "event_delete_todo", values("completedCount", completedCount, "notCompletedCount", notCompletedCount));
    }

    public static void setEventDeleteToDo(Context context, int completedCount, int notCompletedCount, boolean isAll) {
        track(context, "event_delete_todo", values("completedCount", completedCount, "notCompletedCount", notCompletedCount,
                "isAll", isAll));
    }

    /** How many to-dos are not done and done. */
    public static void setSumToDoDistribution(Context context, java.util.List<Integer> distribution) {
        // The whole list goes in as one value, its toString text, e.g. distribution=[4, 7].
        track(context, "event_sum_todo_distribution", values("distribution", distribution));
    }

    /** To-dos dragged out of the list into another app ([from] 1 when nobody took them). */
    public static void setEventTodoDragOut(int count, int from) {
        // No context is taken, so the event uses the application context; count 3 from 1 sends
        // {count=3, from=1}.
        track(null, "event_todo_drag_out", values("count", count, "from", from));
    }

    public static void setEventEditAlarm(Context context, int type) {
        track(context, "event_edit_alarm", values("type", type));
    }

    public static void setEventMultiWindow() {
        track(null, "event_multi_window", null);
    }

    public static void setEventNotebookEdit(int type) {
        track(null, "event_notebook_edit", values("type", type));
    }

    public static void setEventRenameFolder(Context context) {
        track(context, "event_rename_folder", null);
    }

    public static void setEventRepeatEveryDay() {
        track(null, "event_repeat_every_day", null);
    }

    public static void setEventRepeatEveryMonth() {
        track(null, "event_repeat_every_month", null);
    }

    public static void setEventRepeatEveryTwoWeeks() {
        track(null, "event_repeat_every_two_weeks", null);
    }

    public static void setEventRepeatEveryWeek() {
        track(null, "event_repeat_every_week", null);
    }

    public static void setEventRepeatEveryYear() {
        track(null, "event_repeat_every_year", null);
    }

    public static void setEventRepeatOnlyOnce() {
        track(null, "event_repeat_only_once", null);
    }

    public static void setEventSetCoverFromCreateNotebook(boolean hasCover) {
        track(null, "event_set_cover_from_create_notebook", values("hasCover", hasCover));
    }

    public static void setEventSetPasswordForNotebook(Context context) {
        track(context, "event_set_password_for_notebook", null);
    }

    public static void setEventSettingOpenCount(Context context) {
        track(context, "event_setting_open_count", null);
    }

    public static void setEventShowNotification(Context context) {
        track(context, "event_show_notification", null);
    }

    public static void setEventSwitchNotebookCover() {
        track(null, "event_switch_notebook_cover", null);
    }

    /**
     * The length goes out as decimal text, 12 becoming "12".
     */
    public static void setEventToDoTextCount(Context context, int length) {
        track(context, "event_todo_text_count", values("length", length));
    }

    public static void setEventTodoEditCancel() {
        track(null, "event_todo_edit_cancel", null);
    }

    public static void setEventTodoMoreEdit(Context context) {
        track(context, "event_todo_more_edit", null);
    }

    public static void setEventTodoMoreHideFinish(Context context) {
        track(context, "event_todo_more_hide_finish", null);
    }

    public static void setEventTodoMoreShowFinish(Context context) {
        track(context, "event_todo_more_show_finish", null);
    }

    public static void setEventTodoNewButton() {
        track(null, "event_todo_new_button", null);
    }

    public static void setEventTodoSort() {
        track(null, "event_todo_sort", null);
    }

    /**
     * Like the other no-argument events, recorded with the application context and no values.
     */
    public static void setEventUserAgreement() {
        track(null, "event_user_agreement", null);
    }
}
