package com.nearme.note.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.garberex.appcompat.tooltips.COUIToolTips
import com.nearme.note.activity.list.NoteViewHolder
import com.nearme.note.main.note.NoteListFragment
import com.oplus.cloud.utils.PrefUtils
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class TodoOfflineGuiderHelper(val fragment: NoteListFragment) {

    /**
     * Read once at construction, so the fragment must already be attached; Fragment.getString
     * throws if it has no context.
     */
    private val todoNoteTitle: String = fragment.getString(R.string.todo_list_title_text)

    private var tipAnchorView: View? = null

    /**
     * Full-screen transparent view that consumes every touch; it is attached only while the
     * tooltip is showing and has passed the size check.
     */
    private var blockView: View? = null

    /**
     * Null before the first show and again after "got it" or onDestroy; the delayed show callback
     * reads it through safe calls, so clearing it cancels the show.
     */
    private var todoOfflineGuideTips: COUIToolTips? = null

    /**
     * 是否已经显示了Tips
     */
    private var hasShowedGuideTips = false

    /**
     * Set before the show is scheduled and never cleared here, so every later call to
     * tryShowNoteGuideTips on this helper returns at once.
     */
    private var isShowingGuideTips = false

    private fun showTodoNoteGuideTips(anchorView: View) {
        val context = fragment.context
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.floating_popup_todo_guide, null)
        @Suppress("DEPRECATION") val rootView =
            fragment.requireActivity().window.decorView as ViewGroup
        blockView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.TRANSPARENT) // 设置透明背景
            // Returning true marks each touch as handled, so nothing under the blocker reacts
            // while the tip is up.
            setOnTouchListener { _, _ -> true } // 拦截所有触摸事件
        }
        // 弹窗
        val popupWindow = COUIToolTips(context, 1).apply {
            setContent(inflate)
            // Not focusable and not closed by outside touches, so the tooltip stays until "got it"
            // is tapped, the size check dismisses it, or onDestroy runs.
            isFocusable = false
            isTouchable = true
            isOutsideTouchable = false
            setDismissOnTouchOutside(false)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // 点击事件
        inflate.findViewById<TextView>(R.id.floating_todo_got_it).setOnClickListener {
            popupWindow.dismiss()
            // Storing this flag makes tryShowNoteGuideTips read true on later runs, so the tip is
            // never offered again.
            PrefUtils.putBoolean(context, "todo_note_tips_show", true)
            tipAnchorView = null
            todoOfflineGuideTips = null
        }

        // 弹窗消失时，移除阻塞事件的 View
        popupWindow.setOnDismissListener {
            // This runs on every dismissal path (button, size check, onDestroy), so the blocker
            // never outlives the tooltip.
            rootView.removeView(blockView)
        }
        fixCOUIToolTipsLeaks(anchorView, popupWindow)
        this.todoOfflineGuideTips = popupWindow
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips init todoOfflineGuideTips")
        // 延迟显示弹窗
        tipAnchorView = anchorView
        // With no context the method returns before anything is scheduled, so the tooltip is built
        // but never shown.
        context?:return
        // True only when the tooltip exists and is not already showing; a null tooltip gives null,
        // which is not true.
        if (todoOfflineGuideTips?.isShowing?.not() == true) {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips show")
            hasShowedGuideTips = true

            anchorView.postDelayed({
                // 获取弹窗的宽高
                inflate.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips mIsShowHeader: ${fragment.adapter.mIsShowHeader}")
                // When the header state is 0 or 1, the overload with an x offset of 0 and a y
                // offset of OFFSET_Y (25) is used; any other value uses the two-argument form.
                if (fragment.adapter.mIsShowHeader == 1
                    || fragment.adapter.mIsShowHeader == 0) {
                    todoOfflineGuideTips?.showWithDirection(
                        anchorView,
                        128,
                        true,
                        0,
                        OFFSET_Y
                    )
                } else {
                    // 显示弹窗
                    todoOfflineGuideTips?.showWithDirection(
                        anchorView,
                        128
                    )
                }
                // 获取弹窗内容的宽高与位置
                todoOfflineGuideTips?.contentView?.apply {
                    // If the content already has a finished layout, the size check runs now; if
                    // not, it waits for the next layout pass.
                    if (isLaidOut && !isLayoutRequested) {
                        val width = width
                        val height = height
                        val isShowing = todoOfflineGuideTips?.isShowing == true
                        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips doOnLayout w = $width, h = $height, isShowing = $isShowing")
                        val xy = intArrayOf(0, 0)
                        getLocationOnScreen(xy)
                        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips contentView xy = ${xy.joinToString()}")
                        rootView.getLocationOnScreen(xy)
                        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips rootView xy = ${xy.joinToString()}")
                        val minCheckSize = context.resources.getDimensionPixelSize(R.dimen.dp_116)
                        // Both sides must be strictly larger than dp_116, and the tooltip must
                        // still be showing. A content width exactly equal to dp_116 fails the
                        // check and the tooltip is dismissed.
                        if (width > minCheckSize && height > minCheckSize && isShowing) {
                            rootView.addView(blockView) // 如果弹窗显示，则添加阻塞事件的 View
                        } else {
                            todoOfflineGuideTips?.dismiss()
                        }
                    } else {
                        // 如果还没有布局完成，等待布局完成后再获取宽高
                        addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removed first so the check runs for one layout pass only, not
                                // for every relayout of the content.
                                removeOnLayoutChangeListener(this)
                                val width = v.width
                                val height = v.height
                                val isShowing = todoOfflineGuideTips?.isShowing == true
                                AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips doOnLayout w = $width, h = $height, isShowing = $isShowing")
                                val xy = intArrayOf(0, 0)
                                v.getLocationOnScreen(xy)
                                AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips contentView xy = ${xy.joinToString()}")
                                rootView.getLocationOnScreen(xy)
                                AppLogger.DEFAULT.log(Log.DEBUG, TAG, "showTodoNoteGuideTips rootView xy = ${xy.joinToString()}")
                                val minCheckSize = context.resources.getDimensionPixelSize(R.dimen.dp_116)
                                if (width > minCheckSize && height > minCheckSize && isShowing) {
                                    rootView.addView(blockView) // 如果弹窗显示，则添加阻塞事件的 View
                                } else {
                                    todoOfflineGuideTips?.dismiss()
                                }
                            }
                        })
                    }

                }
            }, DELAY_SHOW_TIPS_TIME)
        }


    }

    fun onDestroy() {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onDestroy")
        // Removed through its actual parent because the blocker may never have been added, for
        // example when the size check failed.
        blockView?.let { blockView ->
            (blockView.parent as? ViewGroup)?.removeView(blockView)
        }
        this.tipAnchorView = null
        if (todoOfflineGuideTips?.isShowing == true)
            todoOfflineGuideTips?.dismiss()
        todoOfflineGuideTips = null
    }

    fun tryShowNoteGuideTips(viewHolder: NoteViewHolder){
        if (isShowingGuideTips)
            return run {
                AppLogger.DEFAULT.log(Log.DEBUG, TAG, "tryShowNoteGuideTips return")
            }
        hasShowedGuideTips = PrefUtils.getBoolean(fragment.context, "todo_note_tips_show", false)
        val needShow = !hasShowedGuideTips && ConfigUtils.isToDoDeprecated()
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "tryShowNoteGuideTips needShow=$needShow hasShowedGuideTips=$hasShowedGuideTips")
        if (needShow && viewHolder.mTextTitle.text.contains(todoNoteTitle)){
            isShowingGuideTips = true
            // The coroutine starts on IO but at once switches to Main, so all view work runs on
            // the main thread after the current frame's work.
            fragment.lifecycleScope.launch (Dispatchers.IO){
                withContext(Dispatchers.Main) {
                    // The switch is deferred, so by then the fragment may be detached; showing the
                    // tooltip would then touch a dead activity.
                    if (!fragment.isAdded || fragment.isDetached) return@withContext
                    AppLogger.DEFAULT.log(Log.DEBUG, TAG, "tryShowNoteGuideTips viewHolder.mGuid: ${viewHolder.mGuid}")
                    showTodoNoteGuideTips(viewHolder.itemView)
                    if (fragment.twoPane && viewHolder.mGuid.isNotEmpty()) fragment.openNote(viewHolder.mGuid)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TodoOfflineGuideTipHelper"

        /**
         * Delay in milliseconds between scheduling the tooltip and showing it.
         */
        private const val DELAY_SHOW_TIPS_TIME = 250L
        private const val OFFSET_X = 0
        private const val OFFSET_Y = 25
    }
}
