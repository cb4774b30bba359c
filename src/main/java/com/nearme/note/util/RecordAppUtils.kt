/*
 * Decides whether a jump to the recorder app may go ahead. checkRecordReady first checks that the
 * package from getRecordPackageName is installed, then reads its support_exported_playback
 * metadata value, and runs onReady only when that value reaches RECORD_META_MIN_SUPPORT. Each
 * failing step records a click statistic and opens showRecordInstallOrUpdateDialog, in its install
 * form when the app is missing and its update form when the value is too low, then returns false.
 */
package com.nearme.note.util

import android.content.Context
import com.coloros.note.R
import com.oplus.note.logger.LoggerTags
import com.oplus.note.statistic.StatisticsUtils

object RecordAppUtils {

    private const val TAG = "RecordAppUtils"
    /**
     * The lowest metadata value accepted as support for exported playback; anything smaller leads
     * to the update dialog.
     */
    const val RECORD_META_MIN_SUPPORT = 1
    const val META_KEY_SUPPORT_EXPORTED_PLAYBACK = "support_exported_playback"

    @JvmStatic
    fun showRecordInstallOrUpdateDialog(context: Context, recordPackageName: String, isUpdate: Boolean) {
        var unInstallTitle = context.getString(R.string.install_record_title)
        var unInstallContent = context.getString(R.string.install_record_content)
        // Only the title and content change for updates; the buttons are the same in both cases.
        if (isUpdate) {
            unInstallTitle = context.getString(R.string.update_record_title)
            unInstallContent = context.getString(R.string.update_record_content)
        }
        val unInstallNegativeText = context.getString(R.string.notes_confirm)
        val unInstallPositiveText = context.getString(R.string.cancel)
        // The dialog only informs: the callback passed here ignores its argument and does nothing.
        COUIDialogUtils.showTwoButtonDialog(
            context,
            DialogParams(
                unInstallTitle,
                unInstallContent,
                unInstallNegativeText,
                null,
                unInstallPositiveText,
                { _ -> }
            )
        )
    }

    @JvmStatic
    fun getRecordPackageName(): String {
        return "com.coloros.soundrecorder"
    }

    /**
     *  true 表示可以跳转录音
     *  false 表示不可以跳转录音
     */
    @JvmStatic
    fun checkRecordReady(context: Context, openMark: Boolean, onReady: () -> Unit): Boolean {
        val recordPackageName = getRecordPackageName()
        if (!DeviceInfoUtils.isAppInstalled(context, recordPackageName)) {
            LoggerTags.basic.log(3, TAG, "checkRecordReady recordPackageName=$recordPackageName not install soundrecorder")
            // The first argument reflects openMark; the last is 1 here for a missing app and 0
            // below for an unsupported version.
            StatisticsUtils.setClick(if (openMark) 1 else 0, context, 1)
            // 未安装录音
            showRecordInstallOrUpdateDialog(context, recordPackageName, false)
            return false
        }

        val recordSupport = MetaDataUtils.getMetaDataInt(context, recordPackageName, META_KEY_SUPPORT_EXPORTED_PLAYBACK)
        LoggerTags.basic.log(3, TAG, "checkRecordReady recordPackageName=$recordPackageName recordSupport=$recordSupport")
        if (recordSupport < RECORD_META_MIN_SUPPORT) {
            StatisticsUtils.setClick(if (openMark) 1 else 0, context, 0)
            showRecordInstallOrUpdateDialog(context, recordPackageName, true)
            return false
        } else {
            // onReady runs synchronously before true is returned, and only on this path.
            onReady()
            return true
        }
    }
}
