/*
 * Serves as a (height, progress, alwaysAnim) callback that does nothing for animated frames and
 * otherwise places the toolbar by IME visibility.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

class ImeStateHandler(
    private val toolbar: ToolbarAnimator
) : (Int, Float, Boolean) -> Unit {
    override fun invoke(
        targetHeight: Int,
        progress: Float,
        shouldAnim: Boolean
    ) {
        if (shouldAnim) {
            return
        }
        // A null visibility counts as hidden here.
        if (toolbar.getImeVisible() == true) {
            toolbar.showToolbarWithIme(
                targetHeight,
                toolbar.toolbarOffset
            )
        } else {
            toolbar.updateToolbarTranslation(
                progress,
                toolbar.modeType
            )
        }
    }
}
