/*
 * Holds integer layout resource ids. All eight are blank finals assigned in the static block, so
 * none is a constant variable. alarm_time_floating_view is the name AlarmTimeView inflates through
 * R.layout.
 */
package com.oplus.forcealertcomponent;

public final class R$layout {
    public static final int activity_alert_lock_mini_screen;
    public static final int activity_alert_lock_screen_new;
    public static final int activity_alert_lock_screen_water_mini_app;
    public static final int activity_alert_lock_screen_water_new;
    public static final int alarm_time_floating_view;
    public static final int layout_notification_force_remind;
    public static final int view_screen_top_window;
    public static final int view_screen_top_window_full;

    static {
        activity_alert_lock_mini_screen = 2131558428;
        activity_alert_lock_screen_new = 2131558429;
        activity_alert_lock_screen_water_mini_app = 2131558430;
        activity_alert_lock_screen_water_new = 2131558431;
        alarm_time_floating_view = 2131558474;
        layout_notification_force_remind = 2131558859;
        view_screen_top_window = 2131559100;
        view_screen_top_window_full = 2131559101;
    }

    /**
     * Private constructor: the class serves only as a holder of static ids.
     */
    private R$layout() {
    }
}
