/*
 * Shows the pen name popup once a hover has stayed on a pen view for 800 ms, and cancels the
 * pending show when the hover exits.
 */
package com.valberen.vfxsdk.doodleengine.toolkit

import android.view.MotionEvent
import android.view.View
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.AbsPenView
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.PenViewAdapter

class PenNameHoverListener(private val toolkit: Toolkit) : PenViewAdapter.OnHoverListener {
    override fun onHover(view: View, event: MotionEvent): Boolean {
        with(toolkit) {
            if (view is AbsPenView) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_HOVER_ENTER -> {
                        // Cancels the earlier pending runnable before replacing it, so only the
                        // latest hover entry can open the popup.
                        penNameHoverShowRunnable?.let {
                            paintView?.removeCallbacks(it)
                        }
                        penNameHoverShowRunnable = Runnable {
                            toolkitWrapperManager.showPenNamePopupWindow(view)
                        }
                        paintView?.apply {
                            // If paintView is null, the runnable is stored but never posted, so no
                            // popup appears.
                            postDelayed(penNameHoverShowRunnable, 800)
                        }
                    }
                    MotionEvent.ACTION_HOVER_EXIT -> {
                        penNameHoverShowRunnable?.let {
                            paintView?.removeCallbacks(it)
                        }
                    }
                }
            }
            // Returns false for every event, so hover events are never consumed here.
            return false
        }
    }
}
