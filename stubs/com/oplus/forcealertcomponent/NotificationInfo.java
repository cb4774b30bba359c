/* Stand-in for the vendor force-alert SDK (outside code that can't be had): the event a reminder notifies. */
package com.oplus.forcealertcomponent;

public class NotificationInfo {
    public final String mEventName;
    public final String mLocation;
    public final long mBeginTime;
    public final long mEndTime;
    public final long mAlarmTime;
    public final long mEventId;
    public final boolean mAllDay;
    /** Bit 16: a forced (full-screen) alert. */
    public final int mAlertFeatures;

    public NotificationInfo(String eventName, String location, long beginTime, long endTime, long alarmTime,
            long eventId, boolean allDay, int alertFeatures) {
        mEventName = eventName;
        mLocation = location;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mAlarmTime = alarmTime;
        mEventId = eventId;
        mAllDay = allDay;
        mAlertFeatures = alertFeatures;
    }
}
