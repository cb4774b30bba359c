/*
 * Reacts to stylus connection changes by showing the stylus guide stub. When no split-screen
 * block, guide or other bubble tip is active, it also posts a bubble tip anchored on the guide
 * click view.
 */
package com.nearme.note.activity.richedit

import android.view.View
import com.nearme.note.guide.GuideTipManager
import com.nearme.note.util.ScreenUtil
import com.oplus.note.R

internal class StylusConnectedHandler(private val fragment: NoteViewEditFragment) : (Boolean) -> Unit {
    override fun invoke(isStylusConnected: Boolean) {
        // In two-pane layout the guide qualifies only on tab index 0; single pane always
        // qualifies.
        val isSingleOr2Tab = if (fragment.twoPane) fragment.sharedViewModel.currentTabIndex.value == 0 else true
        if (isStylusConnected && !fragment.isRecycledNote && isSingleOr2Tab && fragment.sharedViewModel.viewPagerScrollStateIdle.value == true) {
            fragment.guideCycleStylusStub?.visibility = View.VISIBLE
            fragment.guideCycleStylusClick = fragment.activity?.findViewById(R.id.guide_cycle_stylus_click)
            // The click view starts invisible and is shown only once every tip condition below
            // holds.
            fragment.guideCycleStylusClick?.visibility = View.INVISIBLE
            if (!fragment.mSplitScreenHelper.mDisableWhenSplitScreen && !GuideTipManager.isShowing()
                && !fragment.mBubbleTipManager.isShowing() && fragment.mViewModel.mCurrentUiMode.isViewMode() && ScreenUtil.isWindowHeightMore450(fragment.activity)
            ) {
                fragment.guideCycleStylusClick?.visibility = View.VISIBLE
                fragment.mBubbleTipManager.anchorView = fragment.guideCycleStylusClick
                // Posting runs the tip later on the view's thread, by which time the fragment may
                // have lost its context; that is why there is a null check.
                fragment.guideCycleStylusClick?.post {
                    // Show the stylus bubble tip anchored on the click view
                    val context = fragment.context
                    if (context != null) {
                        fragment.mBubbleTipManager.showTips(context, fragment.guideCycleStylusClick!!)
                    }
                }
            }
        }
    }
}
