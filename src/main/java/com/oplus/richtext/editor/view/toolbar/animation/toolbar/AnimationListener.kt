/*
 * Callback for toolbar translation updates and animation-start notices.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

interface AnimationListener {
    fun onTranslationChanged(translation: Float?)
    fun onAnimationStart()
}
