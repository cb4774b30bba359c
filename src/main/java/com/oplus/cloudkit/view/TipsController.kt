package com.oplus.cloudkit.view

/**
 * The tip shown at the head of a list: [callback] runs when its action is tapped; [sListener]
 * hears every tip that shows or hides, whichever list shows it.
 */
class TipsController {
    var callback: (() -> Unit)? = null

    fun onActionClick() {
        // Does nothing while no callback is set.
        callback?.invoke()
    }

    fun onTipsChanged(showing: Boolean) {
        sListener?.invoke(showing)
    }

    companion object {
        /**
         * One listener shared by every controller; setting it replaces the previous one.
         */
        @JvmStatic
        var sListener: ((Boolean) -> Unit)? = null
    }
}
