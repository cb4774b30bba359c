package com.nearme.note.paint

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The zoom label over the paint canvas: while the canvas is zoomed it shows the scale as a
 * percentage ("150%") at the top of the canvas and fades a moment after the zoom stops.
 */
class NewPaintScaleIndicator(private val paintView: CoverPaintView) {

    companion object {
        private const val HIDE_DELAY = 1000L
    }

    /**
     * Until updateMinScaleThreshold is called, scale 1 is taken as the smallest.
     */
    private var minScaleThreshold = 1f

    private val label: TextView = TextView(paintView.context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
        // 6 dp: at density 2 this is 12 px, giving 24 px side padding and 24 px corners.
        val pad = (6 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
        background = GradientDrawable().apply {
            setColor(Color.argb(0xB3, 0x20, 0x20, 0x20))
            cornerRadius = pad * 2f
        }
        visibility = View.GONE
        // The label is added to the paint view as it is built, so one indicator means one label
        // per canvas.
        paintView.addView(this, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = pad * 2 })
    }

    private val hide = Runnable { label.visibility = View.GONE }

    /** The canvas's scale changed: the label tells it, unless the canvas is back at its smallest. */
    fun updateScale(scale: ScaleData) {
        // Clearing the pending hide makes each update restart the 1 s delay.
        label.removeCallbacks(hide)
        // Within 0.005 counts as the smallest scale: 1.004 against 1 hides the label.
        if (abs(scale.scale - minScaleThreshold) < 0.005f) {
            label.visibility = View.GONE
            return
        }
        // 1.5 shows "150%", 1.234 shows "123%".
        label.text = "${(scale.scale * 100).roundToInt()}%"
        label.visibility = View.VISIBLE
        label.postDelayed(hide, HIDE_DELAY)
    }

    /** The scale at which the canvas shows whole, where the label is not needed. */
    fun updateMinScaleThreshold(minScale: Float) {
        minScaleThreshold = minScale
    }

    fun clear() {
        label.removeCallbacks(hide)
        label.visibility = View.GONE
    }
}
