/*
 * Holds the state that a paint view screen needs from the doodle engine: whether the engine has
 * started, and the current zoom scale. The engine calls the three listener objects; each one
 * updates the presenter's state or the paint view, then forwards to the callback the screen set,
 * if there is one. After release, engine callbacks still update the fields but reach no view or
 * screen.
 */
package com.nearme.note.paint.coverdoodle

import android.graphics.RectF
import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener
import kotlinx.coroutines.CoroutineScope

/**
 * Joins a paint view over a note (cover doodle, crop) to its screen: it hears the engine through
 * [controller], [saveListener] and [scrollListener] (a [CoverDoodleLifeCycler] registers them),
 * remembers when the engine is ready and tells the screen the canvas scale.
 */
class CoverDoodlePresenter(
    private var paintView: CoverPaintView?,
    recyclerView: Any?,
    richEditor: Any?,
    toolbar: Any?,
    backgroundView: Any?,
    scope: CoroutineScope
) {
    companion object {
        private const val TAG = "CoverDoodlePresenter"
    }

    @Volatile
    var initialized = false
        private set

    /** The last canvas scale the engine reported. */
    var mZoomScale = 1f
        private set

    private var onInitializedListener: (() -> Unit)? = null
    private var onScrollScaleListener: ((Float) -> Unit)? = null

    val controller: PaintViewListener = object : PaintViewListener {
        override fun initialized() {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "initialized")
            initialized = true
            paintView?.initialized = true
            onInitializedListener?.invoke()
        }
    }

    val saveListener: SaveListener = object : SaveListener {
        override fun onSaved(savedResult: ActionResult) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "onSaved ${savedResult.code}")
            // The saving flag is cleared whatever code the result carries, so a failed save also
            // ends the saving state.
            paintView?.setSavingPaint(false)
        }
    }

    val scrollListener: ScrollListener = object : ScrollListener {
        override fun onScrollScale(rendRectF: RectF, showRectF: RectF?, scale: ScaleData, maxMoveBlock: (Int, Int) -> Unit) {
            // Only the scale is kept; the rectangles and maxMoveBlock go unused.
            mZoomScale = scale.scale
            onScrollScaleListener?.invoke(scale.scale)
        }
    }

    fun setOnInitializedListener(listener: (() -> Unit)?) {
        onInitializedListener = listener
        // A screen that registers after the engine is ready hears it at once.
        if (initialized) listener?.invoke()
    }

    fun setOnScrollScaleListener(listener: ((Float) -> Unit)?) {
        onScrollScaleListener = listener
    }

    /** Lets go of the paint view and the screen's callbacks. */
    fun release() {
        onInitializedListener = null
        onScrollScaleListener = null
        paintView = null
    }
}
