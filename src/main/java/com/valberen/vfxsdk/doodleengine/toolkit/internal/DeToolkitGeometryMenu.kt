/*
 * Builds a panel of four shape buttons and a size slider from an inflated layout, and reports the
 * user's choices through two lambdas. Clicking a button makes it the single checked one and passes
 * its key (0 to 3) to the geometry listener. While the thumb is dragged, the slider reports values
 * from 101 to 200, then 0 on release; the seekbarStart flag set by the touch callbacks controls
 * this. changeTo pushes a Paint's shape and size into the views, and outside a drag it fires
 * neither listener.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.seekbar.COUISeekBar
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class DeToolkitGeometryMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val strokeViews: Map<Int, DeToolkitCheckedImageView>

    private val seekbar: COUISeekBar
    private var onGeometryChangedListener: ((type: Int) -> Unit)? = null
    private var onSizeChangedListener: ((size: Int) -> Unit)? = null
    private var seekbarStart = false

    private var currentStrokeView: DeToolkitCheckedImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.de_toolkit_geometry_stroke_seeker,
            this, true)
        // Keys must match the geometry type ordinals, because changeTo looks views up by
        // mGeometryType.ordinal.
        strokeViews = mapOf(
            0 to findViewById(R.id.de_toolkit_geometry_stroke_0),
            1 to findViewById(R.id.de_toolkit_geometry_stroke_1),
            2 to findViewById(R.id.de_toolkit_geometry_stroke_2),
            3 to findViewById(R.id.de_toolkit_geometry_stroke_3),
        )

        strokeViews.forEach {(which, v) ->
            v.setChecked(false)
            v.setOnClickListener {
                // The checked state is updated before the listener runs, so the listener sees the
                // new selection.
                updateCurrentStrokeView(it)
                onGeometryChangedListener?.let { listener ->
                    listener(which)
                }
            }
        }
        strokeViews[0]?.contentDescription = context.getString(R.string.de_toolkit_geometry_line)
        strokeViews[1]?.contentDescription = context.getString(R.string.de_toolkit_geometry_rectangle)
        strokeViews[2]?.contentDescription = context.getString(R.string.de_toolkit_geometry_circle)
        strokeViews[3]?.contentDescription = context.getString(R.string.de_toolkit_geometry_arrow)
        seekbar = findViewById(R.id.de_toolkit_seekbar)
        seekbar.max = 100
        seekbar.setOnSeekBarChangeListener(object : COUISeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: COUISeekBar?, progress: Int, fromUser: Boolean) {
                var p = progress
                // Clamping 0 to 1 keeps drag reports in 101..200, so they never equal the 0
                // release signal; progress 0 reports 101 and progress 100 reports 200.
                if (progress == 0) {
                    p = 1
                }
                // While dragging, sizes are reported offset by 100; 0 is sent when the drag ends
                if(seekbarStart) {
                    onSizeChangedListener?.let { it(100 + p) }
                }
            }

            override fun onStartTrackingTouch(bar: COUISeekBar?) {
                seekbarStart = true
            }

            override fun onStopTrackingTouch(bar: COUISeekBar?) {
                onSizeChangedListener?.let { it(0) }
                seekbarStart = false
            }
        })
    }

    private fun updateCurrentStrokeView(view: View?) {
        // Clicking the already checked view returns early, so it stays checked instead of toggling
        // off.
        if (currentStrokeView.hashCode() == view.hashCode()) {
            return
        }
        currentStrokeView?.setChecked(false)
        // Callers must pass a DeToolkitCheckedImageView or null, or the cast throws.
        currentStrokeView = view as DeToolkitCheckedImageView?
        currentStrokeView?.setChecked(true)
    }

    fun changeTo(paint: Paint) {
        // Sync to the paint without animation or tint, then restore them
        strokeViews.forEach {
            it.value.needAnimator = false
            it.value.needTintColor = false
        }

        // This calls updateCurrentStrokeView directly, so the geometry listener is not notified.
        updateCurrentStrokeView(strokeViews[paint.mGeometryType.ordinal])
        // The size is scaled by max (100) and rounded; for example, mSize 0.355 gives progress 36.
        seekbar.progress = (paint.mSize * seekbar.max).roundToInt()

        strokeViews.forEach {
            it.value.needAnimator = true
            it.value.needTintColor = true
        }
    }

    fun setOnGeometryChangeListener(block: (type: Int) -> Unit) {
        onGeometryChangedListener = block
    }

    fun setOnSizeChangeListener(block: (size: Int) -> Unit) {
        onSizeChangedListener = block
    }
}
