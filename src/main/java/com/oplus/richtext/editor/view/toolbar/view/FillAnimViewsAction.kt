/*
 * Decides, for one Activity, the visibility of three toolbar items fetched from the toolbar view
 * by index, and passes each one to applyVisibility together with either shownItems or hiddenItems.
 * It combines ivVisible with a quick-input switch read from SharedPreferences and with screen and
 * pane state taken from the activity and toolbarCallback. It logs these inputs at warn level
 * before applying any visibility.
 */
package com.oplus.richtext.editor.view.toolbar.view

import android.app.Activity
import android.content.Context
import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.isFoldOrTabletLarge
import com.oplus.note.os.isTablet
import com.oplus.note.osdk.proxy.OsVersionProxy
import com.oplus.note.osdk.proxy.RegionProxy
import com.oplus.richtext.editor.utils.ToolbarPaneUtils
import com.oplus.richtext.editor.view.toolbar.itemview.ItemView

/**
 * Fills animation views based on current panel state and switch states.
 */
class FillAnimViewsAction(
    val toolbarView: TraditionToolbarView,
    val ivVisible: Boolean,
    val shownItems: ArrayList<ItemView>,
    val hiddenItems: ArrayList<ItemView>,
) : (Activity) -> Unit {
    override fun invoke(act: Activity) {
        val aiWriteTriple = toolbarView.getItemTriple(4)
        val rewriteTriple = toolbarView.getItemTriple(26)
        val writeAddTriple = toolbarView.getItemTriple(3)

        // A null preferences object or value becomes false through the trailing == true, and a
        // missing key falls back to the default computed below.
        val searchAndFixOpen = act?.getSharedPreferences(
            "quick_input_switch_status", Context.MODE_PRIVATE,
        )?.getBoolean(
            "quick_input_switch_key",
            if (RegionProxy.isSupportNewAisee && OsVersionProxy.getVersion() >= 36) {
                false
            } else {
                true
            },
        ) == true
        // This is the negated result of isLargeScreen; a null toolbarCallback passes false for the
        // two-pane flag and null for the width.
        val twoPaneOfLarge = !ToolbarPaneUtils.isLargeScreen(
            act,
            toolbarView.toolbarCallback?.isTwoPaneState() == true,
            toolbarView.toolbarCallback?.getTwoPaneWidth(),
        )
        val isMediumScreen = act?.isFoldOrTabletLarge == true &&
            RegionProxy.isSupportNewAisee
        val isCallDetail = toolbarView.toolbarCallback?.isCallDetail() == true
        with(LoggerTags.appDefault) {
            log(Log.WARN, "TraditionToolbarView", "isCallDetail:$isCallDetail")
            log(Log.WARN, "TraditionToolbarView", "isTwoPaneState:${toolbarView.toolbarCallback?.isTwoPaneState()}")
            log(Log.WARN, "TraditionToolbarView", "twoPaneOfLarge:$twoPaneOfLarge")
            log(Log.WARN, "TraditionToolbarView", "isMediumScreen:$isMediumScreen")
            log(Log.WARN, "TraditionToolbarView", "fillAnimViews: switchIsOpen=$searchAndFixOpen, ivVisible=$ivVisible")
        }

        // Visibility is applied in the else branch, which is taken when the activity is a tablet,
        // isMediumScreen holds, twoPaneOfLarge holds or isCallDetail holds.
        if (act?.isTablet != true && !isMediumScreen && !twoPaneOfLarge &&
            !isCallDetail
        ) {
            if (twoPaneOfLarge && toolbarView.toolbarCallback?.isTwoPaneState() == false) {
                toolbarView.applyVisibility(false, aiWriteTriple, hiddenItems)
                toolbarView.applyVisibility(false, rewriteTriple, hiddenItems)
                toolbarView.applyVisibility(false, writeAddTriple, hiddenItems)
            } else {
                LoggerTags.appDefault.log(Log.WARN, "TraditionToolbarView", "Unsupported screen type for tradition toolbar")
            }
        } else {
            // AI write goes into shownItems only when ivVisible is true.
            toolbarView.applyVisibility(ivVisible, aiWriteTriple, if (ivVisible) shownItems else hiddenItems)
            // Example with ivVisible true: an open switch shows rewrite and hides writeAdd, and a
            // closed switch does the opposite.
            val rewriteVisible = ivVisible && searchAndFixOpen
            toolbarView.applyVisibility(rewriteVisible, rewriteTriple, if (rewriteVisible) shownItems else hiddenItems)
            // This ignores ivVisible, so with ivVisible false and the switch closed only writeAdd
            // is shown.
            val writeAddVisible = !searchAndFixOpen
            toolbarView.applyVisibility(writeAddVisible, writeAddTriple, if (writeAddVisible) shownItems else hiddenItems)
        }
    }
}
