/*
 * Ties a cover doodle's listeners to a lifecycle owner. On create it attaches the controller, the
 * save listener and the scroll listener to the paint view. On destroy it detaches all three,
 * releases the presenter and, last, runs the optional onDestroyed callback. With a null paint view
 * every view call is skipped, so only the release and the callback happen.
 */
package com.nearme.note.paint.coverdoodle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener

/**
 * Registers a cover doodle's listeners with its paint view while the screen lives: from the
 * screen's creation until it is destroyed.
 */
class CoverDoodleLifeCycler(
    private val paintView: CoverPaintView?,
    private val presenter: CoverDoodlePresenter,
    private val saveListener: SaveListener,
    private val controller: PaintViewListener,
    private val scrollListener: ScrollListener,
    private val onDestroyed: (() -> Unit)?
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        paintView?.addListener(controller)
        paintView?.setSaveListener(saveListener)
        paintView?.setScrollListener(scrollListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        paintView?.removeListener(controller)
        paintView?.removeSaveListener()
        paintView?.removeScrollListener()
        presenter.release()
        onDestroyed?.invoke()
    }
}
