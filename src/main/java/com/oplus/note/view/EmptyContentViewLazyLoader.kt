/*
 * Wraps a ViewStub holding an EmptyContentView so the empty page is inflated only on first use,
 * with the click listener attached then. bindPageHelper, setSmallSize and enableNoteFragment read
 * view.value and so inflate the stub if needed. resetMainEmptyPage, setRecentDelete and
 * setSwitchEmptyImg check isInitialized first and do nothing before inflation, so one of the
 * inflating calls must run before they take effect. resetMainEmptyPage picks a single
 * EmptyContentView.State from list, sync, cloud and window conditions.
 */
package com.oplus.note.view

import android.app.Activity
import android.view.ViewStub

import annotation.Experimental

import log.AppLog

import com.nearme.note.main.UIConfigMonitor
import com.nearme.note.util.CheckNextAlarmUtils
import com.nearme.note.util.ConfigUtils
import com.nearme.note.util.ImageHelper
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.compat.os.CloudSyncCompact
import com.oplus.note.os.OsConfigurations
import com.oplus.note.osdk.proxy.CloudKitProxy

class EmptyContentViewLazyLoader(
    private val stub: ViewStub, onClickListener: EmptyContentView.PageClickListener
) {
    companion object {
        const val TAG = "EmptyContentViewLazyLoader"
    }

    /**
     * The lazy delegate runs stub.inflate() once; later reads reuse the same view, since a
     * ViewStub cannot be inflated twice.
     */
    @get:Experimental
    val view: Lazy<EmptyContentView> = lazy {
        (stub.inflate() as EmptyContentView).also {
            it.setPageClickListener(onClickListener)
        }
    }

    fun bindPageHelper(mEmptyContentPageHelper: ImageHelper) {
        view.value.bindImageHelper(mEmptyContentPageHelper)
    }

    /**
     * Has effect only before inflation: reading value here inflates the view and sets the flag,
     * while a second call finds it initialized and does nothing.
     */
    fun enableNoteFragment() {
        if (!view.isInitialized()) {
            view.value.setIsNoteFragment(true)
        }
    }

    fun isViewInitialized() = view.isInitialized()

    fun resetMainEmptyPage(
        context: Activity?,
        isInMultiWindowMode: Boolean,
        hasNotes: Boolean,
        mLoadDataFinished: Boolean,
        isSearchMode: Boolean,
        syncEnable: Boolean,
        isEncryptedFolder: Boolean = false,
        isQuickNote: Boolean = false,
        isRecentDelete: Boolean = false
    ) {
        AppLog.MAIN.d(TAG, "resetMainEmptyPage: hasNotes=$hasNotes,syncEnable=$syncEnable, isRecentDelete=$isRecentDelete")
        // Folding mode is only queried in multi-window mode and is treated as false otherwise.
        val isInFoldingMode = if (isInMultiWindowMode) UIConfigMonitor.isFoldingModeOpen(context) else false
        // Never inflates; it needs an existing view plus either an agreed user notice, or
        // multi-window without folding mode.
        if (view.isInitialized() && ((context != null && PrivacyPolicyHelper.isAgreeUserNotice(context)) || (isInMultiWindowMode && !isInFoldingMode))) {
            //  宽屏下，小化场景与多屏模式都无_empty空页面
            val needShowWidthInvalid = isInMultiWindowMode && !isInFoldingMode && !UiHelper.isDevicePad()
            // Hidden while loading, when notes exist or while searching, so, for example,
            // mLoadDataFinished=false with hasNotes=false still hides it.
            if (!mLoadDataFinished || hasNotes || needShowWidthInvalid || isSearchMode) {
                view.value.updateState(EmptyContentView.State.STATE_HIDE, isRecentDelete)
            } else {
                // 如果处于加密期，并且存在加密文件夹，则显示加密期模式空页面
                if (isEncryptedFolder && ConfigUtils.isNotAllowSyncEncryptNoteToCloud() && context != null && CheckNextAlarmUtils.getNotificationsEnabled(context)) {
                    view.value.updateState(EmptyContentView.State.STATE_ENCRYPT_NOTE, isRecentDelete)
                    return
                }
                // A null context skips the cloud-sync check and goes on to the state choice below.
                if (context == null || CloudSyncCompact.getInstance().isCloudSyncAvailable(context)) {
                    // Branch order matters: multi-system beats syncEnable, which beats CloudKit,
                    // so sync guidance is shown only when all three are false.
                    when {
                        OsConfigurations.isMultiSystem() -> {
                            view.value.updateState(EmptyContentView.State.NO_NOTES_CONTENT, isRecentDelete)
                        }
                        syncEnable -> {
                            // Skips the update when the same state and recent-delete flag are
                            // already shown, to avoid redrawing.
                            if (view.value.currentState != EmptyContentView.State.PULL_RECOVERY_NOTE || (view.value.currentIsRecentDelete != isRecentDelete)) {
                                view.value.updateState(EmptyContentView.State.PULL_RECOVERY_NOTE, isRecentDelete)
                            }
                            return
                        }
                        ConfigUtils.isUseCloudKit() -> {
                            // The context passed here may be null when the null branch above was
                            // taken.
                            if (CloudKitProxy.isCloudKitAvailable(context)) {
                                if (isQuickNote) {
                                    view.value.updateState(EmptyContentView.State.NO_NOTES_CONTENT, isRecentDelete)
                                } else {
                                    view.value.updateState(EmptyContentView.State.STATE_HIDE, isRecentDelete)
                                }
                            } else {
                                view.value.updateState(EmptyContentView.State.NO_NOTES_CONTENT, isRecentDelete)
                            }
                        }
                        else -> {
                            // 没有笔记且未开启同步时，显示引导开启同步的空页面
                            view.value.updateState(EmptyContentView.State.SYNC_SWITCH, isRecentDelete)
                        }
                    }
                } else {
                    view.value.updateState(EmptyContentView.State.NO_NOTES_CONTENT, isRecentDelete)
                }
            }
        }
    }

    /**
     * Does nothing before inflation, so the flag reaches the view only through a later
     * resetMainEmptyPage call.
     */
    fun setRecentDelete(isRecentDelete: Boolean) {
        if (view.isInitialized()) {
            view.value.updateRecentDelete(isRecentDelete)
        }
    }

    fun setSwitchEmptyImg(isSwitchEmptyImg: Boolean) {
        if (view.isInitialized()) {
            view.value.setEmptyImg(isSwitchEmptyImg)
        }
    }

    /**
     * Unlike the setters above, this inflates the view if needed.
     */
    fun setSmallSize(mEmptyContentPageHelper: ImageHelper, isSmallSize: Boolean) {
        view.value.updateImageSize(mEmptyContentPageHelper, isSmallSize)
    }
}
