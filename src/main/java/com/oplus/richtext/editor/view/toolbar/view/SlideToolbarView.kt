/*
 * Hosts a horizontally scrolling rich-text toolbar whose item views are stacked in a LinearLayout
 * inside a scroll view, with an optional separator line and a separate head button. Items are
 * appended through addItemView, and setItemClickListeners later wires each one by its numeric item
 * type to the option or rich-text listeners. handleSpecialState and setToolbarUiModeType react to
 * external state by enabling or disabling items, re-spacing them, scrolling, or sliding the whole
 * scroll view. The separator's position sets lineIndex, which calculateTransX reads to size both
 * the slide animation and the scroll after insertion. Lookups by type go through a weak-reference
 * cache filled on first search.
 */
package com.oplus.richtext.editor.view.toolbar.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.core.view.children
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.garberex.appcompat.scrollview.COUIHorizontalScrollView
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.PaintType
import com.oplus.richtext.editor.view.toolbar.ToolbarState
import com.oplus.richtext.editor.view.toolbar.animation.itemview.IvSlideAnimation
import com.oplus.richtext.editor.view.toolbar.animation.itemview.ItemViewAnimator
import com.oplus.richtext.editor.view.toolbar.itemview.ItemView
import com.oplus.richtext.editor.view.toolbar.itemview.LineItemView
import com.oplus.richtext.editor.view.toolbar.itemview.ScanItem
import com.oplus.richtext.editor.view.toolbar.itemview.TodoItem
import java.lang.ref.WeakReference

class SlideToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbsToolbarView(context, attrs) {

    private val touchListener = SlideTouchListener()
    private val slideScrollView: COUIHorizontalScrollView
    private val container: LinearLayout
    private val lineItemView: LineItemView
    private val headButton: ImageView

    /**
     * Maps an item type to the first child found with that type; entries hold weak references, so
     * a collected view only forces a fresh scan of the container.
     */
    private val itemViewCache: MutableMap<Int, WeakReference<ItemView>> = mutableMapOf()
    /**
     * Stays at DEFAULT_VALUE until insertLineItem places the separator; calculateTransX uses it
     * only to tell whether a separator was placed.
     */
    private var lineIndex: Int = DEFAULT_VALUE

    /**
     * Set only by special state 9 and cleared at the start of every handleSpecialState call; while
     * it is non-null, dispatchTouchEvent swallows all touches.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * Kept so that a new mode change can cancel the slide still running from the previous one.
     */
    private var animator: ItemViewAnimator? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the returned layout this toolbar itself, so the ids below
        // are found among its own children.
        val layout = inflater.inflate(R.layout.slide_tool_bar, this, true)

        slideScrollView = layout.findViewById(R.id.slide_sv)
        container = layout.findViewById(R.id.slide_container)

        // Built here but added to the container only when insertLineItem finds a place for it.
        lineItemView = LineItemView(context)
        headButton = layout.findViewById(R.id.head_btn)
    }

    /**
     * Uses the wider dp_20 spacing only on screens at least 480dp in smallest width, and only when
     * the callback reports neither full screen nor large screen; a null toolbarCallback fails both
     * "== false" checks, so the spacing falls back to dp_13.
     */
    private fun getItemMargin(): Int {
        val margin = if (context.resources.configuration.smallestScreenWidthDp >= 480 &&
            this.toolbarCallback?.isFullScreen() == false && this.toolbarCallback?.isLargeScreen() == false
        ) context.resources.getDimensionPixelSize(R.dimen.dp_20)
        else context.resources.getDimensionPixelSize(R.dimen.dp_13)
        return margin
    }

    /**
     * Appends the view at the end of the container, wrapping its content with equal start and end
     * margins, and returns the same instance so calls can be chained.
     */
    override fun addItemView(view: ItemView): ItemView {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val margin = getItemMargin()
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin

        container.addView(view, layoutParams)

        return view
    }

    @RequiresApi(26)
    override fun setPenType(penType: PaintType) {}

    /**
     * Checks the cache first, then scans the container in child order and returns the first
     * ItemView whose type matches; non-ItemView children such as the separator are skipped.
     */
    override fun getItemView(itemViewType: Int): ItemView? {
        val weakView = itemViewCache[itemViewType]?.get()
        if (weakView != null) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "Find item view $itemViewType in cache.")
            return weakView
        }
        var targetView: ItemView? = null
        for (it in container.children) {
            if (it !is ItemView) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Ignore get item view for not item view.")
                continue
            }
            if (it.getItemViewType() == itemViewType) {
                targetView = it
                break
            }
        }
        // A miss is not cached, so a view of this type added later will still be found by the next
        // scan.
        if (targetView == null) {
            return null
        }
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "Find item view of $itemViewType.")
        itemViewCache[itemViewType] = WeakReference(targetView)
        return targetView
    }

    /**
     * While a click listener is set, every touch event is consumed here and never reaches the
     * children; only ACTION_UP fires the listener, with this toolbar as the clicked view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (clickListener != null) {
            if (ev?.action == MotionEvent.ACTION_UP) {
                clickListener?.onClick(this)
            }
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun insertLineItem() {
        // Example: for children of types [2, 7, 8, 4] the last index with type 7 or 8 is 2, so the
        // separator goes to index 3 and lineIndex becomes 3.
        var lastSpecialIndex = -1

        // The line goes right after the last item of type 7 or 8.
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)

            (child as? ItemView)?.let {
                if (it.getItemViewType() == 7 ||
                    it.getItemViewType() == 8
                ) {
                    lastSpecialIndex = index
                }
            }
        }

        // With no item of type 7 or 8 the separator is not added and lineIndex keeps its old
        // value, yet the scroll below still runs.
        if (lastSpecialIndex != -1) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "Add view after index $lastSpecialIndex")
            lineIndex = lastSpecialIndex + 1
            container.addView(lineItemView, lineIndex)
        }

        // Posted so that the layout pass and the scroll distance use widths measured after the
        // separator was added.
        lineItemView.post {
            lineItemView.requestLayout()
            slideScrollView.smoothScrollBy(calculateTransX().toInt(), 0)
        }
    }

    override fun onAttach() {}

    /**
     * Returns the group handed in through setContainer, not the LinearLayout that holds the items.
     */
    override fun getContainer(): ViewGroup {
        return absContainer
    }

    override fun updateTodoIcon() {
        val todoItemView = (getItemView(5) as? TodoItem)?.itemView
        if (todoItemView != null) {
            handleTodoClick(todoItemView)
        }
    }

    /**
     * Must run after the items are added, because only children already in the container receive a
     * listener.
     */
    override fun setItemClickListeners() {
        headButton.setOnClickListener {
            onOptionClickListener?.onHeadClick()
        }
        container.children.forEach {
            val itemView = it as? ItemView
            if (itemView == null) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Ignore set click for not item view.")
                return@forEach
            }
            when (itemView.getItemViewType()) {
                2 -> {
                    itemView.setOnItemClickListener {
                        onOptionClickListener?.onToolbarItemClick(2)
                    }
                }

                4 -> {
                    itemView.setOnItemClickListener {
                        onOptionClickListener?.onToolbarItemClick(4)
                    }
                }

                // Type 5 alone does not forward its type number; it goes through updateTodoIcon,
                // so the task-list state is toggled before onTodoClick is reported.
                5 -> {
                    itemView.setOnItemClickListener {
                        updateTodoIcon()
                    }
                }

                6 -> {
                    itemView.setOnItemClickListener {
                        onOptionClickListener?.onToolbarItemClick(6)
                    }
                }

                7 -> {
                    itemView.setOnItemClickListener {
                        onOptionClickListener?.onToolbarItemClick(7)
                    }
                }

                8 -> {
                    itemView.setOnItemClickListener {
                        onOptionClickListener?.onToolbarItemClick(8)
                    }
                }

                else -> {
                    LoggerTags.appDefault.log(
                        Log.WARN,
                        TAG,
                        "No default click for view type ${itemView.getItemViewType()}"
                    )
                }
            }
        }
    }

    /**
     * Picks a branch by state.type; for the Boolean-driven types a value of any other type leaves
     * the toolbar untouched, apart from the click listener, which is always cleared first.
     */
    override fun handleSpecialState(state: ToolbarState) {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start handle special state change.")
        // Clearing first means any later special state, not just a streaming one, turns
        // touch-swallowing off again.
        clickListener = null
        val callback = this

        val container = callback.container
        val stateType = state.type
        val value = state.value
        when (stateType) {
            1 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start handle ocr state : $value")
                val isOcrState = value as? Boolean
                if (isOcrState == null) {
                    LoggerTags.appDefault.log(
                        Log.WARN,
                        TAG,
                        "Abandon via ocr state invalid."
                    )
                    return
                }

                container.children.forEach {
                    val itemView = it as? ItemView
                    if (itemView == null) {
                        LoggerTags.appDefault.log(
                            Log.DEBUG,
                            TAG,
                            "Ignore handle ocr state for not item view."
                        )
                        return@forEach
                    }
                    // In the type 1 state, the type 8 item is told the OCR state, type 7 keeps its
                    // enabled state, and every other item is disabled while the state is true.
                    if (itemView.getItemViewType() == 8) {
                        LoggerTags.appDefault.log(
                            Log.DEBUG,
                            TAG,
                            "Handle ocr state for ocr item view."
                        )
                        (itemView as ScanItem).setOcrState(isOcrState)
                    } else if (itemView.getItemViewType() != 7) {
                        itemView.isEnabled = !isOcrState
                    }
                }
            }

            3 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start handle inTitle state : $value")
                val inTitle = value as? Boolean
                if (inTitle == null) {
                    LoggerTags.appDefault.log(
                        Log.WARN,
                        TAG,
                        "Abandon via inTitle state invalid."
                    )
                    return
                }
                updateItemEnable(inTitle)
            }

            2 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start handle fullScreen state : $value")
                updateCalPadding()
            }

            4 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start handle largeScreen state : $value")
                scrollToEnd()
            }

            100 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "handleNormalState")
                val checked = value as? Boolean
                checked?.let {
                    setToolbarEnable(it)
                }
            }

            9 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "handleInStreamingStateChanged: $state")
                val isInStreaming = value as? Boolean
                isInStreaming?.let {
                    // Stores the listener even when streaming is false, so taps on the toolbar
                    // still go to it until the next special state arrives.
                    clickListener = state.clickListener
                    setToolbarEnable(!it)
                }
            }

            6 -> {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "handleInTableStateChanged: $value")
                val isInTable = value as? Boolean
                isInTable?.let {
                    setToolbarEnable(!it)
                }
            }

            else -> {
                LoggerTags.appDefault.log(
                    Log.WARN,
                    TAG,
                    "Unhandled special state changed: $state"
                )
            }
        }
    }

    override fun setCheckBoxStyleTag(ischeck: Boolean) {}

    override fun setContainer(viewGroup: ViewGroup) {
        absContainer = viewGroup
    }

    /**
     * Posted so that the scroll uses the content width after pending layout; in right-to-left
     * layouts the end of the row is on the left, hence FOCUS_LEFT.
     */
    override fun scrollToEnd() {
        slideScrollView.post {
            slideScrollView.fullScroll(if (layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_LEFT else View.FOCUS_RIGHT)
        }
    }

    /**
     * Modes 3 and 4 detach the touch listener and drive the slide with shouldIgnoreAnimate true;
     * every other mode reattaches it.
     */
    override fun setToolbarUiModeType(modeType: Int) {
        var shouldIgnoreAnimate =
            modeType == 3 ||
            modeType == 4

        if (shouldIgnoreAnimate) {
            slideScrollView.setOnTouchListener(null)
        } else {
            slideScrollView.setOnTouchListener(touchListener)
        }
        // Jumps to the start of the row before animating, which is the right edge in right-to-left
        // layouts.
        val fullScrollDirection = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_RIGHT else View.FOCUS_LEFT
        slideScrollView.fullScroll(fullScrollDirection)

        LoggerTags.appDefault.log(Log.DEBUG, TAG, "Start iv animation. modeType: $modeType.")

        shouldIgnoreAnimate = modeType == 3 ||
                modeType == 4
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "Check ignore iv animation: ($shouldIgnoreAnimate, ${slideScrollView.translationX})")
        // Treats translationX 0 as the resting position for modes 3 and 4 and a nonzero offset as
        // the position for other modes; if the view is already there, the repeated callback starts
        // no new slide.
        if ((shouldIgnoreAnimate && slideScrollView.translationX == 0F) ||
            (!shouldIgnoreAnimate && slideScrollView.translationX != 0F)) {
            LoggerTags.appDefault.log(Log.WARN, TAG, "Ignore iv animation via duplicate callback.")
        } else {
            // The previous slide is cancelled before a new one is built from a fresh offset, so
            // two slides never drive the scroll view together.
            animator?.cancel()
            val transX = calculateTransX()
            val visibilityChangeAnimation = IvSlideAnimation(transX)
            val animator = ItemViewAnimator()
            this.animator = animator
            animator.animations.add(visibilityChangeAnimation)
            visibilityChangeAnimation.start(listOf(slideScrollView), shouldIgnoreAnimate, SlideAnimationEndListener(this))
        }

        // The type 4 item is shown as selected only while mode 4 is active.
        val formatBrushItem = getItemView(4)
        formatBrushItem?.let {
            it.isSelected = modeType == 4
        }
    }

    private fun handleTodoClick(view: View) {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "Handle todo click.")
        // Only a tag that is Boolean true yields false; a null, false or non-Boolean tag yields
        // true, so the item is treated as unchecked and asks to turn the task list on.
        val ischeck = !(view.tag is Boolean && (view.tag as? Boolean) == true)
        richTextToolItemClickListener?.setTaskList(ischeck)
        onOptionClickListener?.onTodoClick()
    }

    /**
     * Enables each item from three inputs: whether the caret is in the title, the callback's
     * full-screen and streaming flags, and compact mode; types outside 2 and 4 to 8 are left as
     * they are.
     */
    private fun updateItemEnable(inTitle: Boolean) {
        val callback = toolbarCallback

        // With no callback the toolbar is treated as full screen and not streaming, which leaves
        // types 7 and 8 enabled whenever the caret is outside the title.
        val isFullScreen = callback?.isFullScreen() ?: true
        val isInStreaming = callback?.isInStreaming() ?: false
        val isCompactState = this.isCompactMode
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "update item enable with ($isFullScreen, ${isInStreaming}, $inTitle)."
        )
        container.children.forEach {
            val itemView = it as? ItemView
            if (itemView == null) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "Ignore change enable for not item view.")
                return@forEach
            }
            when (itemView.getItemViewType()) {
                2, 6 -> {
                    if (isCompactState) {
                        itemView.isEnabled = !inTitle
                    } else {
                        itemView.isEnabled = !inTitle && !isInStreaming
                    }
                }

                4 -> {
                    if (isCompactState) {
                        itemView.isEnabled = true
                    } else {
                        if (isInStreaming) {
                            itemView.isSelected = false
                        }
                        itemView.isEnabled = !isInStreaming
                    }
                }

                5 -> {
                    itemView.isEnabled = !inTitle
                }

                8 -> {
                    // Example: outside the title, not full screen but streaming gives false &&
                    // (false || true), so the item is enabled; with neither flag it is disabled.
                    itemView.isEnabled = !inTitle && (isFullScreen || isInStreaming)
                }

                7 -> {
                    itemView.isEnabled = !inTitle && (isFullScreen || isInStreaming)
                }

                else -> {
                    LoggerTags.appDefault.log(
                        Log.WARN,
                        TAG,
                        "Unhandled inTitle state for item view ${itemView.getItemViewType()}"
                    )
                }
            }
        }
    }

    /**
     * Sums the width plus start and end margins of every child before the separator, giving its x
     * offset from the start of the row.
     */
    private fun calculateLineStart(): Float {
        var targetWidth = 0F
        val targetView = lineItemView
        // When the separator is not in the container this is -1, the loop below runs zero times
        // and the start is 0.
        val targetIndex = container.indexOfChild(targetView)
        if (targetIndex >= container.childCount) {
            return 0f
        }
        for (index in 0 until targetIndex) {
            val view = container.getChildAt(index)
            targetWidth += (view.width + view.marginStart + view.marginEnd).toFloat()
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "calculateLineStart:$targetWidth"
        )
        return targetWidth
    }

    /**
     * Example: with a 1000px scroll view and a separator starting at 600px the offset is 400 in
     * left-to-right and -400 in right-to-left; with no separator placed it is the full 1000, with
     * no sign change for direction.
     */
    private fun calculateTransX(): Float {
        val transValue: Number = if (lineIndex != DEFAULT_VALUE) {
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -(slideScrollView.width - calculateLineStart())
            else slideScrollView.width - calculateLineStart()
        } else {
            slideScrollView.width
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "Calculate transX is $transValue. " +
                    "slideScrollView.width = ${slideScrollView.width} "
        )
        return transValue.toFloat()
    }

    /**
     * Reapplies the current item margin to every item, resizes the container to the summed item
     * width, then re-enables items as if outside the title and scrolls to the end.
     */
    private fun updateCalPadding() {
        val callback = this
        val container = callback.container

        val margin = getItemMargin()
        var len = 0F
        container.children.forEach {
            if (it is LineItemView) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "Update item margin ignore line item."
                )
                // The separator keeps its own margins, so only its width is added to the total.
                len += it.width.toFloat()
                return@forEach
            }
            val layoutParams = it.layoutParams as? LinearLayout.LayoutParams ?: return@forEach
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            // Widths come from the last layout pass, while the margins read here are the ones just
            // assigned. Example: three 48px items with 13px margins sum to 3 × (48 + 26) = 222.
            len += (it.width + it.marginStart + it.marginEnd).toFloat()
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            " Start update item margin to $margin " +
                    " " + "len $len " + " width ${container.width}"
        )
        // The container's layout params are only replaced when the total differs, so an unchanged
        // row triggers no extra layout.
        if (len.toInt() != container.width) {
            val lp = container.layoutParams
            lp.width = len.toInt()
            container.layoutParams = lp
        }

        // Passes inTitle as false, so type 2, 5, 6, 7 and 8 items are enabled again by the other
        // rules even if the caret is still in the title.
        updateItemEnable(false)
        scrollToEnd()
    }

    companion object {
        private const val TAG = "SlideToolbarView"
        /**
         * Marks lineIndex as unset, because no child index can be -1.
         */
        const val DEFAULT_VALUE = -1
    }
}
