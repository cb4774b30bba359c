/*
 * One callback type with two uses, chosen by the constructor. For a fragment it passes a string
 * result along with the enabled flag. For a TraditionToolbarView it receives an Activity and shows
 * the doodle item, the quick input item or neither, according to a stored switch. Hidden items get
 * zero width and zero alpha, and their neighbouring spaces get ratio 0. Finally the container is
 * asked to lay out again.
 */
package com.nearme.note.activity.richedit.webview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy
import com.oplus.note.osdk.proxy.RegionProxy
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView

class ToolbarSwitchFunction private constructor(
    private val k: Int,
    private val enabled: Boolean,
    private val target: Any
) : Function1<Any?, Any?> {

    /**
     * The primary constructor is private and these constructors set k, so k always matches the
     * type of target.
     */
    constructor(fragment: WVNoteViewEditFragment, enabled: Boolean) : this(0, enabled, fragment)
    constructor(toolbarView: TraditionToolbarView, enabled: Boolean) : this(1, enabled, toolbarView)

    override fun invoke(item: Any?): Any? {
        val k = this.k
        val enabled = this.enabled
        val target = this.target

        return when (k) {
            0 -> WVNoteViewEditFragment.onStringResultWithFlag(target as WVNoteViewEditFragment, item as String, enabled)
            else -> {
                val view = target as TraditionToolbarView
                val ctx = item as Activity?
                val switchIsOpen: Boolean = if (ctx == null) {
                    false
                } else {
                    // Only the stored default differs: false on the supported newer configuration
                    // and true otherwise, so an unset switch counts as closed there and open
                    // elsewhere.
                    if (OplusFeatureConfigProxy.isSupported() && RegionProxy.getVersionCode() >= 36) {
                        ctx.getSharedPreferences("quick_input_switch_status", Activity.MODE_PRIVATE)
                            .getBoolean("quick_input_switch_key", false)
                    } else {
                        ctx.getSharedPreferences("quick_input_switch_status", Activity.MODE_PRIVATE)
                            .getBoolean("quick_input_switch_key", true)
                    }
                }
                LoggerTags.appDefault.log(
                    3,
                    "TraditionToolbarView",
                    "updateQuickInputAndDoodleItemsBySwitch: switchIsOpen=$switchIsOpen"
                )

                // Enabled with the switch open shows doodle only; a closed switch shows quick
                // input only; disabled with the switch open shows neither.
                val shouldShowDoodle = enabled && switchIsOpen
                val shouldShowQuickInput = !switchIsOpen

                val doodleItem = view.findItem(26)
                if (doodleItem != null) {
                    val doodleSpaceItems = view.findItemWithSpaces(26)
                    if (shouldShowDoodle) {
                        doodleItem.visibility = View.VISIBLE
                        doodleItem.alpha = 1.0f
                        // A width of 0 marks an item hidden earlier, so it goes back to
                        // WRAP_CONTENT; any other width is kept.
                        if (doodleItem.layoutParams.width == 0) {
                            doodleItem.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        // The spaces get the ratio standardWidth / maxWidth, so 48 over 64 gives
                        // 0.75.
                        TraditionToolbarView.applySpaceRatio(
                            doodleSpaceItems,
                            doodleItem.standardWidth / doodleItem.maxWidth.toFloat()
                        )
                    } else {
                        // The doodle item stays VISIBLE but is transparent and zero width, while a
                        // hidden quick input item becomes GONE.
                        doodleItem.visibility = View.VISIBLE
                        doodleItem.alpha = 0.0f
                        doodleItem.layoutParams.width = 0
                        TraditionToolbarView.applySpaceRatio(doodleSpaceItems, 0f)
                    }
                }

                val quickInputItem = view.findItem(3)
                if (quickInputItem != null) {
                    val quickInputSpaceItems = view.findItemWithSpaces(3)
                    if (shouldShowQuickInput) {
                        quickInputItem.visibility = View.VISIBLE
                        quickInputItem.alpha = 1.0f
                        if (quickInputItem.layoutParams.width == 0) {
                            quickInputItem.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        TraditionToolbarView.applySpaceRatio(
                            quickInputSpaceItems,
                            quickInputItem.standardWidth / quickInputItem.maxWidth.toFloat()
                        )
                    } else {
                        quickInputItem.visibility = View.GONE
                        quickInputItem.alpha = 0.0f
                        quickInputItem.layoutParams.width = 0
                        TraditionToolbarView.applySpaceRatio(quickInputSpaceItems, 0f)
                    }
                }
                // requestLayout on the container applies the width changes made to both items.
                view.itemContainer.requestLayout()
                Unit
            }
        }
    }

}
