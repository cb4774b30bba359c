/*
 * Runs runtime permission checks for reminders, the microphone, notifications and speech input,
 * and reports the outcome through one onEnd(Boolean) call on the caller's RequestResultCallback.
 * Each check method first stores the request's state in the helper's fields: the callback, a weak
 * context reference, the alarm time and the toast flags. It then calls the shared
 * permissionCallback's onSuccess directly when everything is already granted, or passes the
 * request to AlarmTipsPermissionDialog with permissionCallback as the listener. permissionCallback
 * reads those fields to pick dialog text, show toasts and notify the caller, then calls reset to
 * clear them. Because there is only one set of fields, an instance tracks one request at a time,
 * and a new check started before the previous one finishes overwrites the earlier callback.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.coloros.note.R
import com.nearme.note.util.AndroidVersionUtils
import com.nearme.note.util.ConfigUtils
import com.oplus.note.logger.AppLog
import com.oplus.note.os.OsUtils
import com.oplus.note.permission.AlarmPermission
import com.oplus.note.permission.AlarmTipsPermissionDialog
import com.oplus.note.permission.DialogMessage
import com.oplus.note.permission.MicrophonePermission
import com.oplus.note.permission.NotificationPermission
import com.oplus.note.permission.OverlayPermission
import com.oplus.note.permission.PermissionFactory
import com.oplus.note.permission.PermissionFactory.PermissionType
import com.oplus.note.permission.PermissionInterceptor
import com.oplus.note.permission.PermissionRequestState
import com.oplus.note.permission.ScreenOnPermission
import com.oplus.note.utils.TimeUtils
import java.lang.ref.WeakReference

class CheckPermissionHelper {

  companion object {
    const val TAG = "NoteViewEditFragmentAlarmHelper"
  }

  /**
   * Reminder time used only by the success toast; a value of 0 or less suppresses that toast.
   */
  private var alarmTime: Long = 0L
  /**
   * Held weakly so a pending request does not keep the activity alive. If it has been cleared when
   * a result arrives, the result handlers return early without calling the callback or resetting.
   */
  private var contextRef: WeakReference<Context>? = null
  private var callback: RequestResultCallback? = null
  /**
   * Picks the failure toast text: the alarm message when true, the notification message when
   * false.
   */
  private var alarmRemind = false
  /**
   * A failure shows a toast only when this is true; checkMicrophonePermissions sets it to false.
   */
  private var needFailedToast = false

  /**
   * One listener shared by every check method; it holds no state of its own and depends on the
   * fields above being set before a result arrives.
   */
  private val permissionCallback = object : PermissionInterceptor {
    override fun getBlockedDialogMessage(permission: PermissionRequestState): DialogMessage {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions getBlockedDialogMessage")
      // Title and message resources are chosen by permission type. For notification, alarm and
      // screen-on, the message switches to another variant when ConfigUtils.isToDoDeprecated() is
      // true.
      val (title, content) = when (permission) {
        is NotificationPermission -> {
          val content =
            if (ConfigUtils.isToDoDeprecated()) R.string.dialog_open_permission_notification_content_above_OS16
            else R.string.dialog_open_permission_notification_content
          R.string.notification_permission_dialog_title to content
        }
        is AlarmPermission -> {
          val content =
            if (ConfigUtils.isToDoDeprecated()) R.string.schedule_alarm_permission_dialog_msg_above_OS16
            else R.string.schedule_alarm_permission_dialog_msg
          R.string.schedule_alam_permission_dialog_title to content
        }
        is ScreenOnPermission -> {
          val content = if (ConfigUtils.isToDoDeprecated()) R.string.dialog_screen_on_content_above_OS16
          else R.string.dialog_screen_on_content
          R.string.dialog_screen_on_msg to content
        }
        is OverlayPermission -> {
          R.string.permission_alert_window_dialog_title to R.string.permission_alert_window_dialog_clock_content
        }
        is MicrophonePermission -> {
          R.string.alarm_dialog_title to R.string.alarm_dialog_des
        }
      }
      return DialogMessage(
        title,
        content,
        R.string.setting,
        R.string.cancel,
        R.style.COUIAlertDialog_Center,
        contextRef?.get()?.let {
          val activity = it as Activity
          // Non-export builds on pad or fold devices place the dialog at the bottom; every other
          // case, including a cleared context, centres it.
          if (!ConfigUtils.isExport() && (OsUtils.isPadDevice(activity) || OsUtils.isFoldDevice(activity))) {
            Gravity.BOTTOM
          } else {
            Gravity.CENTER
          }
        } ?: Gravity.CENTER,
        null,
        null,
        null,
        null,
      )
    }

    override fun interceptBlockedPermissionProcess(unRequestList: List<PermissionRequestState>): Boolean {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions interceptBlockedPermissionProcess")
      // Returns false for every list without inspecting it.
      return false
    }

    override fun onFailed(
      successList: List<PermissionRequestState>,
      failedList: List<PermissionRequestState>
    ) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions onFailed,$successList,\n $failedList")
      val context = contextRef?.get()
      if (context == null) {
        AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions onFailed, context=null")
        return
      }
      // The toast depends on needFailedToast, but once a context exists, onEnd(false) and reset
      // run either way.
      if (needFailedToast) {
        if (alarmRemind) {
          Toast.makeText(
            context,
            R.string.permission_alarm_toast,
            Toast.LENGTH_LONG
          ).show()
        } else {
          Toast.makeText(
            context,
            R.string.permission_notification_toast,
            Toast.LENGTH_LONG
          ).show()
        }
      }
      // reset must come after onEnd because it nulls callback; calling reset first would drop the
      // notification.
      callback?.onEnd(false)
      reset()
    }

    override fun onSuccess(successList: List<PermissionRequestState>) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions onSuccess")
      val context = contextRef?.get()
      if (context == null) {
        AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions onSuccess, context=null")
        return
      }
      // For example, the alarmTime of 0 set by the microphone path skips this toast. A positive
      // time is formatted by TimeUtils.formatRemind and inserted into the saved-reminder string.
      if (alarmTime > 0) {
        val remindText = TimeUtils.formatRemind(context, alarmTime, true)
        Toast.makeText(
          context,
          context.getString(R.string.note_remind_save_complete).orEmpty().format(remindText),
          Toast.LENGTH_LONG
        ).show()
      }
      callback?.onEnd(true)
      reset()
    }
  }

  /**
   * Clears all per-request state so the next check starts from defaults; both result handlers call
   * it after notifying the caller.
   */
  fun reset() {
    alarmTime = 0L
    callback = null
    contextRef = null
    alarmRemind = false
    needFailedToast = false
  }

  /**
   * Notification is always requested. Alarm and screen-on are added only when
   * AndroidVersionUtils.isHigherAndroidT() is true, and overlay only when hasAlarm is true. For
   * example, hasAlarm true on such a version gives four entries, while hasAlarm false on an older
   * version gives only notification.
   */
  private fun getRemindPermissions(hasAlarm: Boolean): List<PermissionRequestState> {
    val list = mutableListOf<PermissionRequestState>()
    list += PermissionFactory.create(PermissionType.TYPE_NOTIFICATION)
    if (AndroidVersionUtils.isHigherAndroidT()) {
      list += PermissionFactory.create(PermissionType.TYPE_ALARM)
      list += PermissionFactory.create(PermissionType.TYPE_SCREEN_ON)
    }
    if (hasAlarm) {
      list += PermissionFactory.create(PermissionType.TYPE_OVERLAY)
    }

    return list
  }

  fun checkAlarmPermissions(
    permissionManager: AlarmTipsPermissionDialog?,
    activity: Activity?, alarmTime: Long, hasAlarm: Boolean,
    callback: RequestResultCallback? = null,
    forceRequest: Boolean = false
  ) {
    // Missing inputs end the request at once with onEnd(false) and leave the stored state
    // untouched.
    if (activity == null || permissionManager == null) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions   activity == null || permissionManager == null.")
      callback?.onEnd(false)
      return
    }
    this.alarmTime = alarmTime
    this.callback = callback
    this.alarmRemind = hasAlarm
    // Reminder checks always enable the failure toast, and alarmRemind chooses its text.
    this.needFailedToast = true
    this.contextRef = WeakReference(activity)
    val requestedList = getRemindPermissions(hasAlarm)
    // When nothing is ungranted, onSuccess runs synchronously. The toast, onEnd(true) and reset
    // all happen before this method returns, and no dialog is shown.
    if (AlarmTipsPermissionDialog.checker.getUngranted(activity, requestedList).isEmpty()) {
      permissionCallback.onSuccess(requestedList)
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions already have permission, return.")
      return
    }
    // forceRequest is passed through unchanged, and the result arrives later through
    // permissionCallback.
    permissionManager.requestPermissions(requestedList, permissionCallback, forceRequest)
  }

  fun checkMicrophonePermissions(
    permissionManager: AlarmTipsPermissionDialog?,
    activity: Context?,
    callback: RequestResultCallback? = null,
    forceRequest: Boolean = false
  ) {
    if (activity == null || permissionManager == null) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkMicrophonePermissions   activity == null || permissionManager == null.")
      callback?.onEnd(false)
      return
    }
    // An alarm time of zero and a false failure flag mean the microphone path shows neither the
    // reminder toast nor a failure toast.
    this.alarmTime = 0L
    this.callback = callback
    this.alarmRemind = false
    this.needFailedToast = false
    this.contextRef = WeakReference(activity)
    val requestedRecord = PermissionFactory.create(PermissionType.TYPE_MICROPHONE)
    // With a single permission, the record itself is checked instead of going through
    // getUngranted.
    if (requestedRecord.isGranted(activity)) {
      permissionCallback.onSuccess(listOf(requestedRecord))
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions already have permission, return.")
      return
    }
    permissionManager.requestPermission(requestedRecord, permissionCallback, forceRequest)
  }

  fun checkNotificationPermissions(
    permissionManager: AlarmTipsPermissionDialog?,
    activity: Context?,
    callback: RequestResultCallback? = null,
    forceRequest: Boolean = false
  ) {
    if (activity == null || permissionManager == null) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkNotificationPermissions   activity == null || permissionManager == null.")
      callback?.onEnd(false)
      return
    }
    // alarmTime and alarmRemind are not set here, so the toasts use whatever those fields hold,
    // normally the defaults left by reset.
    this.callback = callback
    this.needFailedToast = true
    this.contextRef = WeakReference(activity)
    val requestedRecord = PermissionFactory.create(PermissionType.TYPE_NOTIFICATION)
    if (requestedRecord.isGranted(activity)) {
      permissionCallback.onSuccess(listOf(requestedRecord))
      AppLog.logger.log(Log.DEBUG, TAG, "checkNotificationPermissions already have permission, return.")
      return
    }
    permissionManager.requestPermission(requestedRecord, permissionCallback, forceRequest)
  }

  /**
   * Microphone first, then notification; checkSpeechPermissions checks and requests the two
   * together.
   */
  private fun getSpeechPermissions(): List<PermissionRequestState> {
    val list = mutableListOf<PermissionRequestState>()
    list += PermissionFactory.create(PermissionType.TYPE_MICROPHONE)
    list += PermissionFactory.create(PermissionType.TYPE_NOTIFICATION)
    return list
  }

  fun checkSpeechPermissions(
    permissionManager: AlarmTipsPermissionDialog?,
    activity: Activity?,
    callback: RequestResultCallback? = null,
    forceRequest: Boolean = false
  ) {
    if (activity == null || permissionManager == null) {
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions   activity == null || permissionManager == null.")
      callback?.onEnd(false)
      return
    }
    // As on the notification path, only the callback, the failure flag and the context are set, so
    // the failure toast text depends on the current alarmRemind.
    this.callback = callback
    this.needFailedToast = true
    this.contextRef = WeakReference(activity)
    val requestedList = getSpeechPermissions()
    if (AlarmTipsPermissionDialog.checker.getUngranted(activity, requestedList).isEmpty()) {
      permissionCallback.onSuccess(requestedList)
      AppLog.logger.log(Log.DEBUG, TAG, "checkAlarmPermissions already have permission, return.")
      return
    }
    permissionManager.requestPermissions(requestedList, permissionCallback, forceRequest)
  }

  /**
   * onEnd has an empty default body, so implementers may skip it. true comes from onSuccess, and
   * false comes from onFailed or from missing inputs.
   */
  interface RequestResultCallback {
    fun onEnd(success: Boolean) {}
  }
}
