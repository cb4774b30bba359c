/*
 * Shows a floating action toolbar (cut, copy, paste, share, save, delete and similar) for a note
 * attachment view, choosing the actions from the attachment type and from whether the rich
 * clipboard holds data. One manager is cached per activity in a map keyed by the activity's hash
 * code. On Android Q and later, the entry is removed, the toolbar dismissed and pending messages
 * cleared when that activity is destroyed. Every type-specific show path ends in showMenu, which
 * stores the listener, the ids and the status bar height before calling the base showFloatingMenu.
 * getMenuItems then turns the stored ids into prebuilt items in the order given.
 */
package com.oplus.note.view.floatingmenu

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import logging.AppLogger
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.RichDataClipboardManager
import com.nearme.note.util.AttachmentMenuStatiscsUtils
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.util.ifIsActivity
import com.oplus.note.R
import menuitem.MenuItem2

/**
 * One instance serves every toolbar of its activity, so each show call replaces the state left by
 * the previous one.
 */
class NoteFloatingToolbarManager : FloatingToolbarManager<MenuItem2>(0) {

    /**
     * Last status bar height given to showMenu; each show call overwrites it.
     */
    private var statusBarHeight = 0
    /**
     * Ids of the current menu in display order; it starts empty, so getMenuItems returns an empty
     * list until showMenu has run.
     */
    private var menuIds = IntArray(0)
    /**
     * Built on first access from the application's resources; the labels are then kept for the
     * life of this manager and not rebuilt.
     */
    private val menuAll: Map<Int, MenuItem2> by lazy {
        buildMenuAll()
    }

    companion object ManagerHolder {
        const val TAG = "NoteFloatingToolbarManager"
        /**
         * Keyed by activity hash code. Before Android Q no destroy callback is registered, so
         * entries added there are never removed by this class.
         */
        private val instances = hashMapOf<Int, NoteFloatingToolbarManager>()

        /**
         * Ids run from 0 to 9, but MENU_SHOW has no entry in buildMenuAll, so passing it to
         * showMenu adds no item.
         */
        const val MENU_SHOW = 0
        const val MENU_COPY = 1
        const val MENU_PASTE = 2
        const val MENU_CUT = 3
        const val MENU_SAVE = 4
        const val MENU_SHARE = 5
        const val MENU_BIG_IMG = 6
        const val MENU_SMALL_IMG = 7
        const val MENU_DELETE = 8
        const val MENU_CLIP = 9

        //获取单例
        fun getInstance(activity: Activity?): NoteFloatingToolbarManager? {
            // A null activity yields null rather than a manager.
            activity ?: return null
            val hashCode = activity.hashCode()
            var instance = instances[hashCode]
            if (instance == null) {
                instance = NoteFloatingToolbarManager()
                // Only on Android Q and later is removal hooked to the activity's destruction,
                // because registerLifecycle calls Activity.registerActivityLifecycleCallbacks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    instance.registerLifecycle(activity)
                }
                instances[hashCode] = instance
            }
            return instance
        }

        @SuppressLint("NewApi")
        fun getInstanceFromView(view: View?): NoteFloatingToolbarManager? {
            return view?.context.ifIsActivity {
                getInstance(it)
            }
        }
    }

    /**
     * Picks the id set for the given type and shows it. IMG, CARD, VOICE and SPEECH_AUDIO record
     * an attachment-menu event with codes 0 to 3 after showing. The later types log a warning
     * instead, and COMBINED_CARD also records an entity-card "delete" event before showing.
     * UNKNOWN only logs and shows nothing. Only VOICE, SPEECH_AUDIO, COMBINED_CARD and
     * SUMMARY_DOCUMENT forward dismissListener.
     */
    fun showFloatingMenuByType(
        view: View,
        type: TYPE,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener? = null
    ) {
        when (type) {
            TYPE.IMG -> {
                showImgFloatingMenu(view, statusBarHeight, listener)
                AttachmentMenuStatiscsUtils.setEventClickAttachmentsMenu(0, 0, true)
            }
            TYPE.CARD -> {
                showCardFloatingMenu(view, statusBarHeight, listener)
                AttachmentMenuStatiscsUtils.setEventClickAttachmentsMenu(1, 0, true)
            }
            TYPE.VOICE -> {
                showVoiceFloatingMenu(view, statusBarHeight, listener, dismissListener)
                AttachmentMenuStatiscsUtils.setEventClickAttachmentsMenu(2, 0, true)
            }
            TYPE.SPEECH_AUDIO -> {
                showSpeechAudioFloatingMenu(view, statusBarHeight, listener, dismissListener)
                AttachmentMenuStatiscsUtils.setEventClickAttachmentsMenu(3, 0, true)
            }

            TYPE.SUMMARY_IMG -> {
                AppLogger.DEFAULT.w(TAG, "type:${TYPE.SUMMARY_IMG}")
                showSummaryImgFloatingMenu(view, statusBarHeight, listener)
            }
            TYPE.COMBINED_CARD -> {
                AppLogger.DEFAULT.w(TAG, "type:${TYPE.COMBINED_CARD}")
                StatisticsUtils.setEventEntityCard(view.context, "delete")
                showCombinedCardFloatingMenu(view, statusBarHeight, listener, dismissListener)
            }
            TYPE.SUMMARY_DOCUMENT -> {
                AppLogger.DEFAULT.w(TAG, "type:${TYPE.SUMMARY_DOCUMENT}")
                showDocFloatingMenu(view, statusBarHeight, listener, dismissListener)
            }
            TYPE.TABLE -> {
                AppLogger.DEFAULT.w(TAG, "type:${TYPE.TABLE}")
                showTableFloatingMenu(view, statusBarHeight, listener)
            }
            TYPE.UNKNOWN -> AppLogger.DEFAULT.w(TAG, "type:${TYPE.UNKNOWN}")
        }
    }

    /**
     * Overwrites the listener, ids and status bar height stored by any earlier call, because one
     * manager serves every menu of an activity. compensate is forwarded unchanged to showFloatingMenu.
     */
    fun showMenu(
        view: View,
        compensate: Int,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener? = null,
        vararg menuIds: Int
    ) {
        setMenuItemClickListener(listener)
        this.menuIds = menuIds
        this.statusBarHeight = statusBarHeight
        // The fields are assigned before showFloatingMenu so that getMenuItems, if read while the
        // toolbar is built, sees this menu's ids and not the previous menu's.
        showFloatingMenu(view, statusBarHeight, compensate, dismissListener)
    }

    private fun showImgFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>
    ) {

        // Paste is offered only when the rich clipboard has data. For example, an empty clipboard
        // gives five items: Cut, Copy, Share, Save, Delete.
        val menuIds = if (RichDataClipboardManager.isHaveData(view.context)) intArrayOf(
            MENU_CUT, MENU_COPY, MENU_PASTE, MENU_SHARE, MENU_SAVE, MENU_DELETE
        ) else intArrayOf(
            MENU_CUT, MENU_COPY, MENU_SHARE, MENU_SAVE, MENU_DELETE
        )
        showMenu(
            view,
            0,
            statusBarHeight,
            listener,
            null,
            *menuIds
        )
    }

    private fun showSpeechAudioFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        // Same three actions as the voice menu, with the dismiss listener passed through.
        showMenu(
            view,
            0,
            statusBarHeight,
            listener, dismissListener,
            MENU_SHARE, MENU_SAVE, MENU_DELETE
        )
    }

    private fun showSummaryImgFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>
    ) {
        // Summary images get Copy but no Cut or Paste.
        showMenu(
            view,
            0,
            statusBarHeight,
            listener,
            null,
            *intArrayOf(MENU_COPY, MENU_SHARE, MENU_SAVE, MENU_DELETE)
        )
    }

    private fun showTableFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>
    ) {
        // Tables always get Cut, Copy and Paste, whatever the clipboard state.
        showMenu(
            view,
            0,
            statusBarHeight,
            listener,
            null,
            *intArrayOf(MENU_CUT, MENU_COPY, MENU_PASTE)
        )
    }

    private fun showVoiceFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        showMenu(
            view,
            0,
            statusBarHeight,
            listener, dismissListener,
            MENU_SHARE, MENU_SAVE, MENU_DELETE
        )
    }

    private fun showCardFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>
    ) {
        // Same clipboard rule as for images, but cards have no Save. For example, an empty
        // clipboard gives Cut, Copy, Share, Delete.
        val menuIds = if (RichDataClipboardManager.isHaveData(view.context)) intArrayOf(
            MENU_CUT, MENU_COPY, MENU_PASTE, MENU_SHARE, MENU_DELETE
        ) else intArrayOf(
            MENU_CUT, MENU_COPY, MENU_SHARE, MENU_DELETE
        )
        showMenu(
            view,
            0,
            statusBarHeight,
            listener,
            null,
            *menuIds
        )
    }

    private fun showCombinedCardFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        // Combined cards offer only Delete.
        showMenu(
            view,
            0,
            statusBarHeight,
            listener, dismissListener,
            *intArrayOf(MENU_DELETE)
        )
    }

    private fun showDocFloatingMenu(
        view: View,
        statusBarHeight: Int,
        listener: OnClickListener<MenuItem2>,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        // Documents offer Share, Save and Delete, with the dismiss listener passed through.
        showMenu(
            view,
            0,
            statusBarHeight,
            listener, dismissListener,
            *intArrayOf(MENU_SHARE, MENU_SAVE, MENU_DELETE)
        )
    }

    /**
     * Keeps the order of menuIds and silently skips ids with no built item. For example, ids
     * [MENU_SHOW, MENU_DELETE] give the single item Delete. A repeated id would add the same item
     * twice.
     */
    override fun getMenuItems(): MutableList<MenuItem2> {
        val menus = mutableListOf<MenuItem2>()
        for (menuId in menuIds) {
            menuAll[menuId]?.let { menus.add(it) }
        }
        return menus
    }

    /**
     * Creates one item for each of the nine ids from MENU_COPY to MENU_CLIP, each labelled with
     * its string resource. MENU_SHOW is left out.
     */
    private fun buildMenuAll(): Map<Int, MenuItem2> {
        val menuAll = hashMapOf<Int, MenuItem2>()
        MyApplication.myApplication.resources.let { res ->
            menuAll[MENU_CUT] = MenuItem2(MENU_CUT, res.getString(R.string.doodle_cut))
            menuAll[MENU_COPY] = MenuItem2(MENU_COPY, res.getString(R.string.doodle_copy))
            menuAll[MENU_PASTE] = MenuItem2(MENU_PASTE, res.getString(R.string.doodle_paste))
            menuAll[MENU_SAVE] = MenuItem2(MENU_SAVE, res.getString(R.string.save))
            menuAll[MENU_SHARE] = MenuItem2(MENU_SHARE, res.getString(R.string.rich_note_share))
            menuAll[MENU_BIG_IMG] = MenuItem2(MENU_BIG_IMG, res.getString(R.string.img_big))
            menuAll[MENU_SMALL_IMG] = MenuItem2(MENU_SMALL_IMG, res.getString(R.string.img_small))
            menuAll[MENU_DELETE] = MenuItem2(MENU_DELETE, res.getString(R.string.doodle_delete))
            menuAll[MENU_CLIP] = MenuItem2(MENU_CLIP, res.getString(R.string.clip))
        }
        return menuAll
    }

    /**
     * Same clipboard check as the image and card menus use, offered to callers that hold the
     * manager.
     */
    fun isClipboardHaveData(context: Context?): Boolean {
        return RichDataClipboardManager.isHaveData(context)
    }

    @SuppressLint("NewApi")
    private fun registerLifecycle(activity: Activity) {
        activity.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Drops the cached manager, hides any open toolbar and clears queued messages. The
                // callback then unregisters itself, so this cleanup runs once per activity.
                instances.remove(activity.hashCode())
                dismiss()
                clearMessages() //清理消息
                activity.unregisterActivityLifecycleCallbacks(this) //取消注册生命周期
            }
        })
    }

    /**
     * Attachment kinds accepted by showFloatingMenuByType. UNKNOWN shows no menu.
     */
    enum class TYPE {
        UNKNOWN,
        IMG,
        CARD,
        VOICE,
        SPEECH_AUDIO,
        SUMMARY_IMG,
        COMBINED_CARD,
        SUMMARY_DOCUMENT,
        TABLE
    }
}
