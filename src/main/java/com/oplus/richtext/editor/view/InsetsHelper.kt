package com.oplus.richtext.editor.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Follows the keyboard under the native rich toolbar and reports where the toolbar's bottom is
 * seen (its bottom raised by the keyboard) while the keyboard moves and once it rests.
 *
 * @param baseOffset the toolbar's full move when it is closed (see [hide])
 */
class InsetsHelper(
    private val baseOffset: Int,
    private val onVisualHeightChanged: (Int) -> Unit
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP), OnApplyWindowInsetsListener {
    /** The last keyboard change came from the toolbar's open button. */
    var toggledByButton = false
    var inZoomWindow = false
    var twoPane = false
    var viewMode = false
    var extraOffset = 0

    private var view: View? = null
    private var imeHeight = 0
    private var imeVisible = false
    private val showOrHideListeners = ArrayList<Runnable>()

    /**
     * Runs [listener] once, after the keyboard has next shown or hidden; with the keyboard down no
     * change is coming (the toolbar only hides it), so it runs at once.
     */
    fun addShowOrHideListener(listener: Runnable) {
        if (imeVisible) showOrHideListeners.add(listener) else listener.run()
    }

    /** Reports the toolbar moved by [fraction] of its full move (0 open, 1 closed). */
    fun hide(fraction: Float) {
        // Example: baseOffset 200 at fraction 0.5 reports 100 more than the resting value.
        report((baseOffset * fraction).toInt())
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Keyboard height above the navigation bar, never negative; view mode and zoomed windows
        // count no keyboard. Example: ime 900 and nav 120 give 780.
        imeHeight = if (viewMode || inZoomWindow) 0 else maxOf(ime - nav, 0)
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // Listeners run only on a real show or hide, not on each inset pass of the animation.
        if (visible != imeVisible) {
            imeVisible = visible
            // Any keyboard change resets the button flag.
            toggledByButton = false
            // A copy runs after clearing, so a listener added during the run waits for the next
            // change.
            val listeners = ArrayList(showOrHideListeners)
            showOrHideListeners.clear()
            listeners.forEach { it.run() }
        }
        report(0)
        return insets
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Each animation frame is handled as a new inset pass, so the report follows the keyboard;
        // before the first pass there is no view and nothing happens.
        view?.let { onApplyWindowInsets(it, insets) }
        return insets
    }

    private fun report(offset: Int) {
        val bottom = view?.bottom ?: return
        // Example: bottom 2000, keyboard 780, extraOffset 0 and offset 0 report 1220.
        onVisualHeightChanged(bottom - imeHeight + extraOffset + offset)
    }
}
