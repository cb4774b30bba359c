/*
 * Routes view clicks to one of fourteen branches chosen by the integer type set at construction,
 * casting the untyped target to the owner that type needs. Most types delegate to static handlers
 * on their owner classes; the inline cases open the schedule alarm settings, defer a notebook
 * editor action and run a toolbar action. A target of the wrong class throws ClassCastException
 * only when clicked.
 */
package com.garberex.appcompat.searchhistory

import android.app.Activity
import android.view.View
import com.google.android.material.search.SearchView
import com.heytap.httpdns.dns.RunnableDispatcher
import com.nearme.note.activity.richedit.NoteDetailSkinWindow
import com.nearme.note.activity.richedit.search.ThirdLogSearchController
import com.nearme.note.activity.richedit.webview.WVSearchOperationController
import com.nearme.note.setting.NotebookSyncSwitchActivity
import com.nearme.note.setting.privacypolicy.PrivacyPolicyActivity
import com.nearme.note.util.CommonPermissionUtils
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.internal.NotebookEditor
import com.oplus.note.osdk.proxy.OsdkProxy
import com.oplus.richtext.editor.view.toolbar.content.BaseToolbarContent
import com.oplus.richtext.editor.view.toolbar.view.AigcTextToolbarView
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitEraserContentView
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.AISettingPopupWindowWrapper
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.SettingPopupWindowWrapper

/**
 * Click listener shared by several owners; [type] selects the handler run for [target].
 */
class ViewClickDispatcher(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> COUIFlowLayout.onExpandButtonClick(target as COUIFlowLayout, v)
            1 -> SearchView.b(target as SearchView, v)
            2 -> NoteDetailSkinWindow.onSkinItemClick(target as NoteDetailSkinWindow, v)
            3 -> ThirdLogSearchController.onSearchBarClick(target as ThirdLogSearchController, v)
            4 -> WVSearchOperationController.onSearchOperationClick(target as WVSearchOperationController, v)
            5 -> NotebookSyncSwitchActivity.onSyncSwitchClick(target as NotebookSyncSwitchActivity, v)
            6 -> PrivacyPolicyActivity.onPolicyItemClick(target as PrivacyPolicyActivity, v)
            7 -> {
                val cardView = target as CloudSyncCardView
                // Assumes the card view's context is an Activity and passes 1002 through as the
                // request code.
                CommonPermissionUtils.toScheduleAlarmSetting(cardView.context as Activity, 1002)
            }
            8 -> {
                val editor = target as NotebookEditor
                AppLogger.DEFAULT.log(3, "NotebookEditor", "initName setOnClickListener")
                // Enables the proxy, then schedules a RunnableDispatcher of type 5 to run after
                // 200 ms; the editor keeps it in pendingRunnable, and a null v throws here.
                OsdkProxy.setEnabled(true)
                val runnable = RunnableDispatcher(editor, v, 5)
                editor.pendingRunnable = runnable
                v!!.postDelayed(runnable, 200L)
            }
            9 -> {
                val content = target as BaseToolbarContent
                // The popup window, if there is one, is dismissed only after the action has run.
                content.performToolbarAction()
                content.toolbarPanel?.popupWindow?.dismiss()
            }
            // Does nothing when no action listener is set.
            10 -> (target as AigcTextToolbarView).actionListener?.delete()
            11 -> DeToolkitEraserContentView.onEraserOptionClick(target as DeToolkitEraserContentView, v)
            // Type 12 and the fallback for any other type use the doodle toolkit popup wrappers.
            12 -> AISettingPopupWindowWrapper.onAiSettingClick(target as AISettingPopupWindowWrapper, v)
            else -> SettingPopupWindowWrapper.onSettingItemClick(target as SettingPopupWindowWrapper, v)
        }
    }
}
