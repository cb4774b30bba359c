/*
 * A non-focusable, touchable sub-panel popup that maps style keys to swatch view ids and tracks
 * its anchor, arrow and touch state. Construction registers fifteen key/id pairs in a fixed order
 * and installs a touch interceptor. That interceptor decides whether a press hits the content or
 * passes through, offset, to the anchor's root view. updateArrow shows the up or down arrow and
 * records which one is shown. dismiss does nothing, so closing goes through hide, as the touch
 * listener does.
 */
package com.oplus.note.view.textselect

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.coloros.note.R
import java.lang.ref.WeakReference
import java.util.Locale

internal class TextSelectPopup(context: Activity) : BasePopup(context, 2) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int, styleKey: String)
    }

    var listener: OnItemSelectedListener? = null
    var selectedColor: Int? = null

    var pendingStyle: Int = 0
    var arrowView: View? = null
    var anchorViewRef: WeakReference<View>? = null
    var targetViewRef: WeakReference<View>? = null
    /**
     * Set on each ACTION_DOWN by the touch listener: true when the press lands inside contentRect.
     */
    var touchInside = false
    /**
     * Added to each forwarded event's location before it is dispatched to the anchor's root view.
     */
    var offsetX = 0f
    var offsetY = 0f
    /**
     * True after a press outside faded the content out; cleared on the next down and when that
     * gesture ends.
     */
    var contentHidden = false
    /**
     * Pairs of style key and swatch view id in insertion order, fifteen entries filled in init.
     */
    val styleItems = ArrayList<Pair<String, Int>>()

    /**
     * Reused buffer that the touch listener refills on every down event.
     */
    val contentRect = Rect()
    val maxWidth = context.resources.getDimensionPixelOffset(R.dimen.dp_146)
    val minWidth = context.resources.getDimensionPixelOffset(R.dimen.dp_121)
    val fullWidth = context.resources.getDimensionPixelOffset(R.dimen.dp_171)
    val itemHeight = context.resources.getDimensionPixelOffset(R.dimen.dp_48)
    val arrowMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_10)
    val gapSmall = context.resources.getDimensionPixelOffset(R.dimen.dp_2)
    val offsetStart = context.resources.getDimensionPixelOffset(R.dimen.dp_28)

    init {
        context.resources.getDimensionPixelOffset(R.dimen.dp_54)
        isFocusable = false
        isTouchable = true
        setOutsideTouchable(false)
        windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        setBackgroundDrawable(null)

        styleItems.add("--orangeColor" to R.id.v_text_color_round_orange)
        styleItems.add("--redColor" to R.id.v_text_color_round_red)
        styleItems.add("--blueColor" to R.id.v_text_color_round_blue)
        styleItems.add("--greenColor" to R.id.v_text_color_round_green)
        styleItems.add("--grayColor" to R.id.v_text_color_round_grey)

        styleItems.add("--highlightedYellowColor" to R.id.v_text_bg_round_yellow)
        styleItems.add("--highlightedRedColor" to R.id.v_text_bg_round_red)
        styleItems.add("--highlightedBlueColor" to R.id.v_text_bg_round_blue)
        styleItems.add("--highlightedGreenColor" to R.id.v_text_bg_round_green)

        styleItems.add("default" to R.id.v_text_line_round_black)

        styleItems.add("--underlineOrangeColor" to R.id.v_text_line_round_orange)
        styleItems.add("--underlineRedColor" to R.id.v_text_line_round_red)
        styleItems.add("--underlineBlueColor" to R.id.v_text_line_round_blue)
        styleItems.add("--underlineGreenColor" to R.id.v_text_line_round_green)
        styleItems.add("--underlinGrayColor" to R.id.v_text_line_round_grey)

        setTouchInterceptor(TextSelectPopupTouchListener(this))
    }

    /**
     * Computed once at construction from the default locale, not from any view's layout direction.
     */
    val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * isFirst shows the up arrow and hides the down arrow, or the reverse. arrowView is null if
     * the chosen arrow is missing from view.
     */
    fun updateArrow(view: View, isFirst: Boolean) {
        val upArrow = view.findViewById<View>(R.id.iv_angel_up)?.also {
            it.visibility = if (isFirst) View.VISIBLE else View.GONE
        }
        val downArrow = view.findViewById<View>(R.id.iv_angel_down)?.also {
            it.visibility = if (isFirst) View.GONE else View.VISIBLE
        }
        arrowView = if (isFirst) upArrow else downArrow
    }


    override fun dismiss() {
        // Dismiss requests are ignored
    }
}
