package com.oplus.note.osdk.proxy

/**
 * Told of the vendor OS's seamless open and close animation of a pressed list row: its start, its
 * progress (0 to 1) and its end; [isOpen] is true while the row opens into its page.
 */
abstract class SeamlessAnimationListener {
    abstract fun onAnimationStart(isOpen: Boolean)

    abstract fun onAnimationEnd(isOpen: Boolean)

    abstract fun animationProgress(progress: Float)
}
