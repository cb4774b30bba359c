package com.oplus.richtext.editor.view

/**
 * Who holds the touch on a paint screen: a paint handle being dragged, or the paint view itself.
 */
class TouchStateHelper {
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without a lock.
     */
    @Volatile
    var isTouching = false

    @Volatile
    var isPaintUsingTouch = false
}
