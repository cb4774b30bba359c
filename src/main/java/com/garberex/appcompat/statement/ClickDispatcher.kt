/*
 * Routes every click on a view to one of several target-specific handlers, with the branch chosen
 * by an integer fixed when the listener is built, so one listener class serves many unrelated
 * screens. The creator must pair each actionId with a target of the matching type; the cast
 * happens only at click time, so a mismatch fails with a ClassCastException when the view is
 * tapped, not when the listener is set. Most branches hand off to a static handler on the target's
 * class. Branches 9, 10 and 11 keep their logic inline, and branch 10 builds, sizes and shows the
 * panel's divider popup inline.
 */
package com.garberex.appcompat.statement

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.garberex.appcompat.panel.COUINavigationBarUtil
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.garberex.appcompat.searchhistory.StatisticsHelper
import com.garberex.appcompat.snackbar.SnackbarActionDispatcher
import com.garberex.appcompat.snackbar.SnackbarClickDispatcher
import com.google.android.material.search.SearchView
import com.heytap.cloudkit.libpay.widget.CloudPayCategoryGroupLayout
import com.nearme.note.activity.edit.EditClickDispatcher
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditAudioPlayHelperCoverPaint
import com.nearme.note.activity.richedit.search.SearchClickDispatcher
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailAdapter
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.PaintPopupDismissListener
import com.nearme.note.util.CheckNextAlarmUtils
import com.nearme.note.util.DarkModeUtil
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.logger.LoggerTags
import com.oplus.note.scenecard.todo.ui.view.AlarmView
import com.oplus.note.view.textselect.TextSelectHandleView
import com.oplus.richtext.core.utils.RichUiHelper
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitColorPicker
import java.util.Locale

/**
 * Both fields are final, so an instance always takes the same branch; any actionId outside 0 to 11
 * falls to the color picker branch, which then requires a DeToolkitColorPicker target.
 */
public class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val actionId: Int
) : View.OnClickListener {

    /**
     * The view parameter may be null for the delegating branches, but branches 9 and 10 force it
     * non-null with !! and need a real clicked view.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            // Branches 0 to 6 pass the cast target and the clicked view straight to the target
            // class's handler and add no logic of their own.
            0 -> COUIUserStatementDialog.onStatementViewClick(target as COUIUserStatementDialog, view)
            1 -> SearchView.g(target as SearchView, view)
            2 -> CloudPayCategoryGroupLayout.onCategoryViewClick(target as CloudPayCategoryGroupLayout, view)
            3 -> NoteViewEditAigcTextHelper.onAigcViewClick(target as NoteViewEditAigcTextHelper, view)
            4 -> WVNoteViewEditAudioPlayHelperCoverPaint.onAudioViewClick(
                target as WVNoteViewEditAudioPlayHelperCoverPaint,
                view
            )
            5 -> ThirdLogDetailAdapter.onItemViewClick(target as ThirdLogDetailAdapter, view)
            6 -> HandPaintNoteFragment.onPaintViewClick(target as HandPaintNoteFragment, view)
            7 -> {
                // The card's context is cast to Activity without a check, so this branch requires
                // the card to be hosted directly in an Activity.
                val context = (target as CloudSyncCardView).context
                // If the platform says a rationale should be shown, the permission flow is started
                // again; otherwise the app goes to the notification settings with request code
                // 1001, which the Activity result handling must match.
                if ((context as Activity).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    CheckNextAlarmUtils.initNotificationPermission(context as Activity)
                } else {
                    CheckNextAlarmUtils.toNotificationSetting(context as Activity, 1001)
                }
            }
            // A null clickAction makes the click a no-op.
            8 -> (target as AlarmView).clickAction?.invoke()
            9 -> (target as TextSelectHandleView).let { handle ->
                if ((System.currentTimeMillis() - handle.lastClickTime) < 200) return@let
                handle.lastClickTime = System.currentTimeMillis()
                // Before toggling this effect, a previously activated effect view is cleared
                // through effect 4 and the selection refreshed for 4.
                val prevView = handle.activeView
                if (prevView?.isActivated == true) {
                    handle.effectListener?.onClickEffectItem(4, "", false)
                    handle.activeView?.isActivated = false
                    handle.updateSelection(4)
                }
                // The activated state read here is the state before this click; the flip happens
                // only at the end, so the branch chooses select versus deselect correctly.
                if (!view!!.isActivated) {
                    val picker = handle.createTextColorPicker(3)
                    handle.selectEffect(view, 3, picker)
                    handle.effectListener?.onClickEffectItem(3, picker?.type, false)
                } else {
                    handle.deselectEffect(view, 3, null)
                    handle.effectListener?.onClickEffectItem(3, null, false)
                    handle.updateSelection(3)
                }
                // Flipping last keeps isActivated in sync with what was just applied to the
                // selection.
                view.isActivated = !view.isActivated
            }
            // apply makes context, resources, width and getLocationOnScreen resolve to the tool
            // panel, not to the clicked view.
            10 -> (target as RichTextToolPanel).apply {
                context?.let {
                    StatisticsHelper.userTraceStatistics(
                        "function",
                        "divider_line",
                        it,
                        "2001027",
                        "event_rich_text_function_use"
                    )
                }
                // Asserting here smart-casts view to non-null for all the positioning code below.
                view!!
                val popup = fontPopupWindow
                // A plain return exits onClick itself, so a second tap while the popup is visible
                // only logs.
                if (popup != null && popup.isShowing) {
                    LoggerTags.appDefault.d("RichTextToolPanel", "showDividerPopWindow isShowing")
                    return
                } else if (fontPopupWindow == null) {
                    val popupView = LayoutInflater.from(context).inflate(
                        R.layout.pop_horizontal_rule_content,
                        null,
                        false
                    )
                    val dividerPopWindowWidth = resources.getDimensionPixelSize(R.dimen.dp_300)
                    fontPopupWindow = COUIPopupWindow(
                        popupView,
                        dividerPopWindowWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                    )
                    fontPopupWindow?.setWindowLayoutType(1005)
                    val popBackground = ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ritchtext_background,
                        context.theme
                    )
                    fontPopupWindow?.elevation = resources.getDimensionPixelSize(R.dimen.dp_8).toFloat()
                    fontPopupWindow?.setBackgroundDrawable(popBackground)


                    val solidLine = popupView.findViewById<ImageView>(R.id.horizontal_rule_solid)
                    val leftMask = popupView.findViewById<View>(R.id.horizontal_left_fade)
                    val rightMask = popupView.findViewById<View>(R.id.horizontal_right_fade)
                    val dashedLine = popupView.findViewById<ImageView>(R.id.horizontal_rule_dashed)
                    val dottedLine = popupView.findViewById<ImageView>(R.id.horizontal_rule_freehand)
                    val doubleLine = popupView.findViewById<ImageView>(R.id.horizontal_rule_double)
                    // Each line style gets its own dispatcher class and action id with this panel
                    // as the target, so the style handling lives in those dispatchers; changing an
                    // id changes which handler runs.
                    solidLine.setOnClickListener(EditClickDispatcher(this, 9))
                    dashedLine.setOnClickListener(SearchClickDispatcher(this, 7))
                    dottedLine.setOnClickListener(SnackbarClickDispatcher(this, 2))
                    doubleLine.setOnClickListener(SnackbarActionDispatcher(this, 4))
                    fontPopupWindow?.setOnDismissListener(PaintPopupDismissListener(this, 1))
                    // In dark mode the stealth_dark masks are used. In RTL each mask gets the
                    // drawable of its own side, while in LTR the left and right drawables are
                    // swapped.
                    if (DarkModeUtil.isDarkMode(context)) {
                        if (RichUiHelper.isRtl) {
                            leftMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.left_horizontal_mask_stealth_dark
                            )
                            rightMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.right_horizontal_mask_stealth_dark
                            )
                        } else {
                            leftMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.right_horizontal_mask_stealth_dark
                            )
                            rightMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.left_horizontal_mask_stealth_dark
                            )
                        }
                    } else {
                        if (RichUiHelper.isRtl) {
                            leftMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.left_horizontal_mask_stealth
                            )
                            rightMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.right_horizontal_mask_stealth
                            )
                        } else {
                            leftMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.right_horizontal_mask_stealth
                            )
                            rightMask?.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.left_horizontal_mask_stealth
                            )
                        }
                    }

                    // Only x feeds the placement; y is just logged.
                    val anchorLocation = IntArray(2)
                    view.getLocationOnScreen(anchorLocation)
                    val x = anchorLocation[0]
                    val y = anchorLocation[1]

                    val anchorViewLocation = IntArray(2)
                    // With no anchorView the location stays 0,0 and the width defaults to 1; these
                    // values, like navigationBarHeight below, are only logged.
                    anchorView?.getLocationOnScreen(anchorViewLocation)
                    val mAnchorViewX = anchorViewLocation[0]
                    val mAnchorViewY = anchorViewLocation[1]
                    val mAnchorViewWidth = anchorView?.width ?: 1
                    LoggerTags.appDefault.d(
                        "RichTextToolPanel",
                        "showColorPickerPopup mAnchorViewX:$mAnchorViewX,mAnchorViewY:$mAnchorViewY,mAnchorViewWidth:$mAnchorViewWidth"
                    )

                    val navigationBarHeight =
                        COUINavigationBarUtil.getNavigationBarHeight(context)
                    val margin = resources.getDimensionPixelSize(R.dimen.dp_16)

                    // The panel's own screen bounds, less a margin on each side, limit where the
                    // popup may go.
                    val parentRect = IntArray(2).apply { getLocationOnScreen(this) }
                    val parentLeft = parentRect[0]
                    val parentRight = parentLeft + width
                    val availableWidth = width - margin * 2

                    // Width is dp_300 capped by the room inside the margins, but never below one
                    // margin; e.g. a 1080px panel with 48px margins gives 984px of room, so a
                    // 900px dp_300 stays 900.
                    val popupWidth = resources.getDimensionPixelSize(R.dimen.dp_300)
                        .coerceAtMost(availableWidth.coerceAtLeast(margin))
                    fontPopupWindow?.width = popupWidth

                    // Center the popup over the anchor, kept inside the panel's margins
                    val anchorCenterX = x + view.width / 2
                    val desiredPopupX = anchorCenterX - popupWidth / 2
                    // Example: anchor at x=500 and 100px wide gives centre 550; a 600px popup
                    // wants x=250, and the range [48, 432] keeps 250. The range is valid only when
                    // the panel leaves at least popupWidth inside its margins; otherwise the lower
                    // bound exceeds the upper and coerceIn throws.
                    val popupX = desiredPopupX.coerceIn(
                        parentLeft + margin,
                        parentRight - margin - popupWidth
                    )

                    // showAsDropDown offsets are relative to the anchor. offsetX is measured from
                    // its left edge (250 - 500 = -250 in the example), and offsetXRtl from its
                    // right edge (850 - 600 = 250), for right-aligned placement.
                    val offsetX = popupX - x
                    val offsetXRtl = popupX + popupWidth - (x + view.width)
                    // Passed negated, this lifts the popup from below the anchor to dp_76 + dp_12
                    // above the anchor's top.
                    val popupY = view.height + resources.getDimensionPixelSize(R.dimen.dp_76) +
                        resources.getDimensionPixelSize(R.dimen.dp_12)
                    LoggerTags.appDefault.d(
                        "RichTextToolPanel",
                        "dividerPopupWindow anchorView:" + view.height + ",navigationBarHeight:" + navigationBarHeight
                    )
                    LoggerTags.appDefault.d(
                        "RichTextToolPanel",
                        "dividerPopupWindow x:$x,y:$y,anchorView.height:${view.height}"
                    )
                    LoggerTags.appDefault.d(
                        "RichTextToolPanel",
                        "dividerPopupWindow popupX:$offsetX,popupY:$popupY"
                    )
                    // The popup is shown only for a live Activity context; a non-Activity context
                    // yields null here and skips showing.
                    if ((context as? Activity)?.isFinishing == false && (context as? Activity)?.isDestroyed == false) {
                        // Direction here comes from the default locale, while the fade masks above
                        // use RichUiHelper.isRtl.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            fontPopupWindow?.showAsDropDown(view, offsetXRtl, -popupY)
                        } else {
                            fontPopupWindow?.showAsDropDown(view, offsetX, -popupY)
                        }
                    }
                }
            }
            // A listener returning true from beforeViewClick(15) consumes the click; a null
            // listener or false lets the toolbar run its option click.
            11 -> (target as TraditionToolbarView).let { toolbar ->
                if (toolbar.onOptionClickListener?.beforeViewClick(15) != true) {
                    toolbar.performOptionClick()
                }
            }
            else -> DeToolkitColorPicker.onColorViewClick(target as DeToolkitColorPicker, view)
        }
    }
}
