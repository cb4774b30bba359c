package com.nearme.note.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.coloros.note.R;
import com.nearme.note.MyApplication;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider;
import com.nearme.note.main.MainActivity;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.remind.RepeatDataHelper;
import com.nearme.note.remind.RepeatManage;
import com.oplus.forcealertcomponent.AlertNotificationHelper;
import com.oplus.forcealertcomponent.AlertRingtonePlayer;
import com.oplus.forcealertcomponent.ForceAlertDataBean;
import com.oplus.forcealertcomponent.ForceAlertListener;
import com.oplus.forcealertcomponent.ForceAlertLockScreen;
import com.oplus.forcealertcomponent.NotificationInfo;
import com.oplus.forcealertcomponent.ScreenTopSetupRunnable;
import com.oplus.forcealertcomponent.ScreenTopWindow;
import com.oplus.note.audioplayer.AudioPlayerManager;
import com.oplus.note.logger.Logger;
import com.oplus.note.logger.LoggerTags;
import com.nearme.note.model.ToDo;
import com.oplus.note.utils.DateTimeUtils;
import com.oplus.todo.search.TodoSearchManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToDoAlarmController extends AlarmController<ToDo> {
    /**
     * Intent extra key that carries the to-do's local id as a string, so MainActivity can find the
     * to-do that was tapped.
     */
    public static final String DATA_UUID = "data_uuid";
    /**
     * Used for notifications, broadcasts, settings reads, the overlay check and starting
     * activities; the subclass reads it as well.
     */
    protected Context mContext;

    private static final String ALERTS_PRETERENCES_NAME = "preferences_alerts_name_by_call";
    private static final String KEY_ALERTS_DELAY_BY_CALL = "preferences_alerts_delay_by_call";
    private static final String TAG = ToDoAlarmController.class.getSimpleName();

    private ToDoRepository mToDoRepository;

    public ToDoAlarmController(Context mContext) {
        this.mContext = mContext;
        this.mToDoRepository = ToDoRepository.getInstance();
    }

    /**
     * Builds the tap action that opens MainActivity on this to-do, and returns null for a null
     * to-do. The request code is the to-do's identification, so different to-dos get separate
     * PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that
     * has the same code and component.
     */
    private PendingIntent getContentIntent(ToDo toDo, boolean isForceAlarmHideNotification) {
        if (toDo == null) {
            return null;
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("data_from_notification", true);
        intent.putExtra(ToDoAlarmController.DATA_UUID, toDo.getLocalId().toString());
        // CLEAR_TOP closes activities above an existing MainActivity in its task, so the tap is
        // delivered to that instance instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isForceAlarmHideNotification) intent.putExtra("data_from_lockscreen_card_notification", true);
        int requestCode = toDo.getIdentification();
        return PendingIntent.getActivity(mContext, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns null for a null to-do, and sendAlarm then skips that to-do completely. The
     * notification hides its timestamp, uses high priority, is titled with the to-do's content and
     * cancels itself when tapped.
     */
    private Notification getNotification(ToDo toDo) {
        if (toDo == null) {
            return null;
        }
        PendingIntent contentIntent = getContentIntent(toDo, false);
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(mContext,
                "NoteCollectReceiveProcess")
                .setShowWhen(false)
                .setContentTitle(toDo.getContent())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A notification must have a small icon before it can be posted; here the app icon comes
        // from ExtensionsKt.
        compatBuilder.setSmallIcon(ExtensionsKt.getApplicationIcon(mContext, true));
        return compatBuilder.build();
    }

    @Override
    public long getNextAlarmTime() {
        // The repository returns the to-do with the earliest pending alarm. The result is -1 when
        // there is no such to-do or when it has no next alarm time.
        ToDo todo = this.mToDoRepository.getNextAlarm();
        long alarmTime = todo != null && todo.getNextAlarmTime() != null ? todo.getNextAlarmTime().getTime() : -1;
        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, "witer getNextAlarmTime =" + DateTimeUtils.formatDateTime(mContext, alarmTime, true));
        return alarmTime;
    }

    @Override
    public void notifyByAlarmTime(final long alarmTime) {
        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, " notifyByAlarmTime alarmTime: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(alarmTime)));
        // The lookup finishes in a callback, so all the work below runs only when the repository
        // delivers the to-dos due at alarmTime. A null or empty list only writes a log line.
        ToDoRepository.getInstance().getAllByAlarmTime(alarmTime,
                list -> {
                    if (list != null && !list.isEmpty()) {
                        // The wake lock is held while notifications are posted and repeat times
                        // are saved, and it is released at the end of this non-empty branch.
                        PowerManager.WakeLock wakeLock = acquireWakeLock(this.mContext);
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.mContext);
                        // Collects only the repeating to-dos, because they are the only ones
                        // changed here, and saves them together after the loop.
                        ArrayList arrayList = new ArrayList();
                        Iterator iter = list.iterator();

                        while (iter.hasNext()) {
                            ToDo toDo = (ToDo) iter.next();
                            if (RepeatDataHelper.INSTANCE.isRepeat(toDo)) {
                                // The next occurrence is computed from the alarm time that just
                                // fired, not from the current time. A result of 0 or less leaves
                                // the to-do's times and reminded flag unchanged, but the to-do is
                                // still added to the batch below.
                                long nextTime = RepeatManage.nextAlarmTimeByRepeat(RepeatDataHelper.INSTANCE.getRepeatData(toDo), alarmTime);
                                if (nextTime > 0) {
                                    toDo.setNextAlarmTime(new Date(nextTime));
                                    RepeatDataHelper.INSTANCE.setEndRepeatNumberLess(toDo);
                                    toDo.setReminded(true);
                                }
                                arrayList.add(toDo);
                            }
                            // Every due to-do is notified, whether it repeats or not. Its own
                            // local id is passed as the uuid.
                            sendAlarm(toDo, notificationManager, alarmTime, toDo.getLocalId().toString());
                        }
                        if (!arrayList.isEmpty()) {
                            // Saved only after all the notifications have been sent.
                            ToDoRepository.getInstance().updateAllNoTimestamp(arrayList);
                        }
                        // The expired-item broadcast and the widget broadcast tell screens and
                        // widgets to redraw, because the due to-dos have now been notified or
                        // moved forward.
                        Intent intent = new Intent();
                        intent.setAction("action_update_item_expired");
                        this.mContext.sendBroadcast(intent);
                        WidgetUtils.sendTodoDataChangedBroadcast(this.mContext);
                        releaseWakeLock(wakeLock);
                    } else {
                        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, "notifyByAlarmTime onResult return");
                    }
                });
    }

    /**
     * Posts the reminder for one to-do. The notification id is the to-do's identification, so
     * posting for the same to-do again replaces its earlier notification.
     */
    public void sendAlarm(ToDo toDo, NotificationManagerCompat notificationManager, final long alarmTime, String uuid) {
        final int notificationId = toDo.getIdentification();
        final Notification notification = getNotification(toDo);
        if (notification != null) {
            Logger logger = LoggerTags.APP_DEFAULT;
            logger.log(Log.DEBUG, TAG, "onReceive: notifyToDoByAlarmTime: notificationId=" + notificationId);

            boolean isForceAlarm = toDo.getForceReminder();
            // The ordinary notification is used when the to-do is not a forced reminder or the app
            // may not draw overlays. Only a forced reminder with overlay permission reaches the
            // alert path below.
            if (!isForceAlarm || !Settings.canDrawOverlays(this.mContext)) {
                notificationManager.notify(notificationId, notification);
                StatisticsUtils.setEventShowNotification(this.mContext);
            } else if (isForceAlarm) {
                // The forced path builds its own content intent, which carries the extra that
                // marks a tap as coming from the lock-screen card.
                PendingIntent contentIntent = getContentIntent(toDo, true);
                ForceAlertListener listener = new ForceAlertListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onSnooze() {
                        // Snooze: set system alarm for 5 minutes
                        setSystemAlarm(mContext, AlarmUtils.ControllerType.TODO_LATER, alarmTime + 300000, toDo);
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onClick() {
                        // Opens the to-do in MainActivity
                        try {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("data_from_notification", true);
                            intent.putExtra("data_uuid", toDo.getLocalId().toString());
                            // NEW_TASK lets the activity start from a context that is not an
                            // activity. EXCLUDE_FROM_RECENTS keeps the task opened this way out of
                            // the recents list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            LoggerTags.APP_DEFAULT.error(TAG, " onClick e.getMessage: " + e.getMessage());
                        }
                    }
                };

                // A forced reminder whose alarm time is null or not positive shows nothing at all,
                // not even the ordinary notification. Only the shared refresh steps at the end
                // still run.
                if (toDo.getAlarmTime() != null && toDo.getAlarmTime().getTime() > 0) {
                    Context context = this.mContext;
                    String appName;
                    String content = toDo.getContent();
                    IconCompat smallIcon = ExtensionsKt.getApplicationIcon(this.mContext, true);
                    appName = this.mContext.getResources().getString(R.string.app_name);

                    // sLastAlarmTime is static and shared. Once one to-do at a given alarm time
                    // has been shown, other to-dos at the same time get an ordinary notification
                    // instead. The comparison is done before the field is updated.
                    if (alarmTime == AlertRingtonePlayer.sLastAlarmTime) {
                        logger.log(Log.DEBUG, "m", "showForceAlertUI alarmTime == sLastAlarmTime return");
                        notificationManager.notify(notificationId, notification);
                    } else {
                        // Only the content, the alarm time and the notification id come from the
                        // to-do; every other argument is a fixed value.
                        NotificationInfo info = new NotificationInfo(content, "", 0L, 0L, alarmTime, notificationId, false, 16);
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        // A fixed media URI is used as the alert sound when the system reports no
                        // default alarm sound.
                        Uri ringtoneUri = defaultUri == null ? Uri.parse("content://media/internal/audio/media/75") : defaultUri;
                        // The event name and location are read back from info and copied into the
                        // bean, which the top window or the lock-screen alert displays.
                        String eventName = info.mEventName;
                        String location = info.mLocation;
                        ForceAlertDataBean dataBean = new ForceAlertDataBean();
                        dataBean.eventName = eventName;
                        dataBean.description = "";
                        dataBean.location = location;
                        dataBean.ringtoneUri = ringtoneUri;
                        dataBean.icon = smallIcon;
                        // Wraps the notification manager, id, listener, content intent, icon and
                        // app name into the listener that both alert UIs receive.
                        AlertNotificationHelper alertListener = new AlertNotificationHelper(notificationManager, notificationId,
                                alarmTime, listener, context, info, ringtoneUri, contentIntent, smallIcon, appName);
                        logger.log(Log.DEBUG, "m", "showForceAlertUI listener: " + alertListener);

                        // When context is null nothing is shown, but sLastAlarmTime is still set
                        // below.
                        if (context != null) {
                            // Reads the super power save mode state for user 0
                            int superPowerSaveMode;
                            try {
                                superPowerSaveMode = (Integer) Settings.System.class
                                        .getDeclaredMethod("getIntForUser", ContentResolver.class, String.class, int.class, int.class)
                                        .invoke(null, context.getContentResolver(), "super_powersave_mode_state", 0, 0);
                            } catch (Exception e) {
                                logger.logException("m", "isSuperPowerSaveMode error. ", e);
                                // If the reflective read fails, power save is treated as off, so
                                // the alert can still be shown.
                                superPowerSaveMode = 0;
                            }
                            logger.log(Log.DEBUG, "m", "superPowerSaveMode = " + superPowerSaveMode);

                            // canShow becomes false in super power save mode unless this app is in
                            // the desktop list, or when breath mode is on. Both checks must pass
                            // before any UI is shown.
                            boolean canShow = true;
                            if (superPowerSaveMode != 0) {
                                // In super power save mode the alert shows only if this package
                                // appears as a packageName entry in the JSON array stored in this
                                // setting. An empty setting, a parse error before a match, or no
                                // match all block it.
                                String desktopAppListJson = Settings.System.getString(context.getContentResolver(),
                                        "super_power_save_desktop_app_list");
                                logger.log(Log.INFO, "m", "isSuperPowerSaveApp: desktopAppListJson = " + desktopAppListJson);
                                boolean isDesktopApp = false;
                                if (!TextUtils.isEmpty(desktopAppListJson)) {
                                    try {
                                        JSONArray array = new JSONArray(desktopAppListJson);
                                        for (int i = array.length() - 1; i >= 0; i--) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            if (TextUtils.equals(context.getPackageName(), jsonObject.getString("packageName"))) {
                                                logger.log(Log.INFO, "m", "Current app is a super power save desktop app");
                                                isDesktopApp = true;
                                                break;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (!isDesktopApp) {
                                        logger.log(Log.INFO, "m", "Current app is not a super power save desktop app");
                                    }
                                }
                                if (!isDesktopApp) {
                                    logger.log(Log.DEBUG, "m",
                                            "showForceAlertUI, isSuperPowerSaveMode & is not super power save desktopapp, so abort this show operation ");
                                    canShow = false;
                                }
                            }

                            if (canShow) {
                                boolean inBreathMode;
                                try {
                                    // Breath mode counts as on only when the secure setting equals
                                    // 1. A missing setting defaults to 0, and a read error counts
                                    // as off.
                                    inBreathMode = Settings.Secure.getInt(context.getContentResolver(), "op_breath_mode_status", 0) == 1;
                                } catch (Exception e) {
                                    logger.error("m", " isInBreathMode " + e.toString());
                                    inBreathMode = false;
                                }
                                if (inBreathMode) {
                                    logger.log(Log.DEBUG, "m", "showForceAlertUI, in breathe mode not show alert ui");
                                    canShow = false;
                                }
                            }

                            if (canShow) {
                                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                                // The screen counts as locked when the keyguard restricts input. A
                                // missing KeyguardManager counts as unlocked.
                                boolean isLockScreen = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
                                logger.log(Log.DEBUG, "m", "isLockScreen = " + isLockScreen);
                                // An unlocked screen where the small-screen check in ContinueUtils
                                // is false gets the top window. A locked screen or a small screen
                                // gets the full-screen lock-screen alert instead.
                                if (!isLockScreen && !ContinueUtils.isFlamingoSmallScreen(context)) {
                                    logger.log(Log.DEBUG, "m", "ScreenTopWindow.showTopWindow");
                                    // Only one top window can show at a time. A new alert arriving
                                    // while one is showing is posted as an ordinary notification
                                    // instead, and sLastAlarmTime is still updated below.
                                    if (ScreenTopWindow.isShowing) {
                                        logger.log(Log.WARN, "ScreenTopWindow", " ScreenTopWindow is showing!");
                                        notificationManager.notify(notificationId, notification);
                                    } else {
                                        // ScreenTopWindow.sInstance is a static singleton. It is
                                        // built once, on first use, with this alert's listener and
                                        // a handler on the main looper; later alerts only replace
                                        // its alertInfo.
                                        ScreenTopWindow instance = ScreenTopWindow.sInstance;
                                        if (instance == null) {
                                            ScreenTopWindow window = new ScreenTopWindow();
                                            window.isAdded = false;
                                            window.isRemoving = false;
                                            Looper mainLooper = Looper.getMainLooper();
                                            window.handler = new ScreenTopWindow.TopWindowHandler(window, mainLooper);
                                            window.context = context;
                                            window.alertInfo = dataBean;
                                            window.listener = alertListener;
                                            ScreenTopWindow.sInstance = window;
                                        } else {
                                            instance.alertInfo = dataBean;
                                        }
                                        ScreenTopWindow topWindow = ScreenTopWindow.sInstance;
                                        // The setup is posted to the main-looper handler, so the
                                        // window is built on the UI thread even if this callback
                                        // runs on another thread.
                                        topWindow.handler.post(new ScreenTopSetupRunnable(topWindow));
                                    }
                                } else {
                                    logger.log(Log.DEBUG, "m", "ForceAlertLockScreen.start");
                                    ForceAlertLockScreen.start(context, dataBean, alertListener);
                                }
                                logger.log(Log.DEBUG, "AudioPlayerManager", "pausePlayForce...");
                                // Playback in AudioPlayerManager is paused only when something is
                                // playing, and only after a top window or lock-screen alert has
                                // been started.
                                if (!AudioPlayerManager.isPlaying()) {
                                    logger.log(Log.DEBUG, "AudioPlayerManager", "pausePlayForce ,return not playing");
                                } else {
                                    AudioPlayerManager.pause(false);
                                }
                            }
                        } else {
                            logger.log(Log.WARN, "m", "context == null || dataBean == null || listener == null .");
                        }
                        // Remember this alarm time so the same alarm is not shown twice
                        AlertRingtonePlayer.sLastAlarmTime = alarmTime;
                    }
                }
            }

            // Runs for every to-do with a notification, whatever path was taken above. It
            // refreshes the card widget, sends an in-process broadcast with the to-do's localId so
            // lists can refresh it, and updates search.
            NoteCardWidgetProvider.Companion.getInstance().postUIToCard(false);
            Intent intent = new Intent("com.oplus.note.intent.action.refresh_flamingo_list");
            intent.putExtra("localId", toDo.getLocalId().toString());
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            TodoSearchManager.updateSearch(true, false);
        }
    }

    @Override
    public void updateNextAlarmTime() {
        List<ToDo> allData = this.mToDoRepository.getAllData();
        ArrayList arrayList = new ArrayList();
        for (ToDo to : allData) {
            // Only repeating to-dos whose alarm time and timestamp are both in the past are
            // recomputed; one without an alarm time is skipped.
            if (RepeatDataHelper.INSTANCE.isRepeat(to) && System.currentTimeMillis() > to.getTimestamp().getTime() && to.getAlarmTime() != null && System.currentTimeMillis() > to.getAlarmTime().getTime()) {
                // The next occurrence is computed from the to-do's original alarm time, unlike
                // notifyByAlarmTime, which uses the time that fired.
                long nextAlarmTimeByRepeat = RepeatManage.nextAlarmTimeByRepeat(RepeatDataHelper.INSTANCE.getRepeatData(to), to.getAlarmTime().getTime());
                // Only changed values are saved. A computed -1 is stored as null, and a stored
                // null compares as -1, so a to-do with no next time is not rewritten each run. For
                // example, stored null and computed -1 means it is skipped.
                if (nextAlarmTimeByRepeat != (to.getNextAlarmTime() != null ? to.getNextAlarmTime().getTime() : -1)) {
                    to.setNextAlarmTime(nextAlarmTimeByRepeat != -1 ? new Date(nextAlarmTimeByRepeat) : null);
                    arrayList.add(to);
                }
            }
        }
        this.mToDoRepository.updateAllByCurrentThread(arrayList);
    }
}
