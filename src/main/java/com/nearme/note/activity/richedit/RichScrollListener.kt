package com.nearme.note.activity.richedit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.util.ConfigUtils

/**
 * A custom scroll listener for the rich text editor that extends the RecyclerView.OnScrollListener class.
 * This listener handles scroll events and performs various actions such as dismissing popups,
 * updating paint view states, and handling rolling behavior.
 *
 * @property fragment Reference to the NoteViewEditFragment that contains this listener
 */
class RichScrollListener(
    private val fragment: NoteViewEditFragment
) : RecyclerView.OnScrollListener() {

    /**
     * Called when the scroll state changes.
     * Handles various scroll states including dragging, settling, and idle states.
     *
     * @param recyclerView The RecyclerView that is scrolling
     * @param newState The new scroll state
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Tip handling runs on every device, before the overlay-paint check can return early.
        handleStateChange(newState)
        if (!ConfigUtils.isSupportOverlayPaint()) {
            return
        }
        handlePaintViewState(newState)
    }

    /**
     * Handles the paint view state based on the scroll state.
     * Manages rolling behavior for the paint view during scrolling.
     *
     * @param newState The new scroll state
     */
    private fun handlePaintViewState(newState: Int) {
        // The presenter keeps the latest state so onScrolled can tell idle scrolling apart from a
        // drag.
        fragment.mCoverDoodlePresenter?.recyclerState = newState
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                handleDraggingState()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                // In split screen, fling settling also starts rolling, matching the check in the
                // two-argument scroll update.
                if (fragment.mSplitScreenHelper.mDisableWhenSplitScreen) {
                    handleDraggingState()
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                handleIdleState()
            }
        }
    }

    /**
     * Handles the dragging state of the paint view.
     * Starts rolling behavior if the paint view is initialized.
     */
    private fun handleDraggingState() {
        if (fragment.mCoverDoodlePresenter?.initialized == true) {
            fragment.mCoverDoodlePresenter?.rollStart()
        }
    }

    /**
     * Handles the idle state of the paint view.
     * Ends rolling behavior if the paint view is initialized.
     */
    private fun handleIdleState() {
        if (fragment.mCoverDoodlePresenter?.initialized == true) {
            fragment.mCoverDoodlePresenter?.rollEnd()
        }
    }

    /**
     * Handles the call content tips based on the scroll state.
     *
     * @param newState The new scroll state
     */
    private fun handleStateChange(newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                handleDraggingState(newState)
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                handleIdleState(newState)
            }
        }
    }

    /**
     * Handles the dragging state.
     * Hides the call content tips.
     *
     * @param newState The new scroll state
     */
    private fun handleDraggingState(newState: Int) {
        // The caller already filtered on this state; the check repeats it.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.mCallContentTipsManager.hideTips()
        }
    }

    /**
     * Handles the idle state.
     * Checks whether to show the call content tips.
     *
     * @param newState The new scroll state
     */
    private fun handleIdleState(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.checkShowCallCotentTips()
        }
    }

    /**
     * Called when the RecyclerView is scrolled.
     * Handles various scrolling actions including popup dismissal and paint view updates.
     *
     * @param recyclerView The RecyclerView that is scrolling
     * @param dx The amount of horizontal scroll
     * @param dy The amount of vertical scroll
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The offset is tracked before any early return, so the background stays in step even
        // without overlay paint.
        handleScrollUpdate(dy)
        fragment.audioPlayerHelper.checkShowTopControllerView("onScrolled", true)
        if (!ConfigUtils.isSupportOverlayPaint()) {
            return
        }

        // Scrolls that happen while idle during an IME animation do not move the doodle layer.
        if (fragment.mCoverDoodlePresenter?.recyclerState == RecyclerView.SCROLL_STATE_IDLE && fragment.mCoverDoodlePresenter?.isImeAnimating() == true) {
            return
        }

        // With scroll sync off, the scroll is only recorded and the paint view is left unchanged.
        if (fragment.mRichRecyclerView?.scrollSyncEnabled == false) {
            fragment.mRichRecyclerView?.setScrolled(true)
            return
        }

        if (fragment.mCOUIToolTips?.isShowing == true) {
            fragment.mCOUIToolTips?.dismiss()
        }

        handleScrollUpdate(dx, dy)
    }

    /**
     * Tracks the vertical scroll offset and moves the manual skin background with it.
     *
     * @param dy The amount of vertical scroll
     */
    private fun handleScrollUpdate(dy: Int) {
        if (dy != 0) {
            // Running total of vertical scroll; the skin path is drawn at its negative, so
            // scrolling down 30 px moves the background up 30 px.
            fragment.mRectScrollY += dy
            if(fragment.mBackGround?.visibility == View.VISIBLE) {
                SkinManager.updateManualSkinPath(fragment.context, -fragment.mRectScrollY)
            }
        }
    }
    /**
     * Handles scroll updates for the paint view.
     * Manages rolling and scrolling behavior based on various conditions.
     *
     * @param dx The amount of horizontal scroll
     * @param dy The amount of vertical scroll
     */
    private fun handleScrollUpdate(dx: Int, dy: Int) {
        // The doodle follows only in preview mode, on vertical movement, and when no insert or
        // delete is running.
        if (fragment.mPaintView?.previewStatus == true &&
            dy != 0 &&
            fragment.mCoverDoodlePresenter?.initialized == true &&
            fragment.mCoverDoodlePresenter?.isInserting() == false &&
            fragment.mCoverDoodlePresenter?.isDeleting() == false
        ) {
            if (fragment.mCoverDoodlePresenter?.isRollStart() == true || fragment.mSplitScreenHelper.mDisableWhenSplitScreen) {
                // Rolling is flagged when the content can still scroll down and the next step
                // reaches the canvas end, for example 900 + 120 >= 1000.
                if (fragment.mRichRecyclerView?.canScrollVertically(1) == true &&
                    (fragment.mPaintView?.displayHeight!! + dy >= (fragment.mPaintView?.canvasHeight ?: 0))
                ) {
                    fragment.mCoverDoodlePresenter?.rolling(dy, true)
                } else {
                    fragment.mCoverDoodlePresenter?.rolling(dy, false)
                }
            } else {
                // Outside rolling, the doodle is shifted by the same dy, with the adapter's drag
                // state passed along.
                fragment.mCoverDoodlePresenter?.moveBy(dy, fragment.mAdapter?.mIsDrag == true)
            }
        }
    }
}
