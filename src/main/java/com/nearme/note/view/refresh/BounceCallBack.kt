package com.nearme.note.view.refresh

/** Told when the user pulled a [BounceLayout] far enough to refresh. */
abstract class BounceCallBack {
    /**
     * Called when a pull is released past the threshold. setRefreshCompleted must be called
     * afterwards to close the header.
     */
    abstract fun startRefresh()
}
