/*
 * Tracks the seamless open and close animation of a clicked note item. animationProgress records
 * the last progress. onAnimationEnd compares that value with 0 and 1 to tell which way the
 * animation finished, then resets it to -1. When a close ends, it detaches clickPressView, cancels
 * the queued updateNoteListCallback, applies any list buffered in pendingRichNoteItemList and
 * shows the floating button. An open start hides the button.
 */
package com.nearme.note.main.note

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.nearme.note.main.MainActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.SeamlessAnimationListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteListSeamlessAnimationCallback(
	private val fragment: NoteListFragment,
	) : SeamlessAnimationListener() {

		/**
		 * -1 means no progress was received. It matches neither 0 nor 1, so both end flags stay
		 * false.
		 */
		private var currentProgress: Float = -1.0f

	override fun animationProgress(progress: Float) {
		currentProgress = progress
	}

	override fun onAnimationEnd(isOpen: Boolean) {
		// Example: isOpen=false ending at progress 0 counts as an open end, and isOpen=false
		// ending at 1 counts as a close end.
		val isOpenAnimEnd = !isOpen && currentProgress == 0f || isOpen && currentProgress == 1f
		val isCloseAnimEnd = !isOpen && currentProgress == 1f || isOpen && currentProgress == 0f
		LoggerTags.appDefault.log(Log.DEBUG, "NoteListFragment", StringBuilder("onSeamlessAnimationEnd: isOpenAnimEnd=").append(isOpenAnimEnd).append(", isCloseAnimEnd=").append(isCloseAnimEnd).append(", isOpen=").append(isOpen).append(", progress=").append(currentProgress).toString())
		currentProgress = -1.0f
		if (isCloseAnimEnd) {
			fragment.clickPressView?.setViewSeamlessAnimationCallback(null)
			fragment.view?.removeCallbacks(fragment.updateNoteListCallback)
			fragment.clickPressView = null
		}
		fragment.lifecycleScope.launch(Dispatchers.Main) {
			if (isCloseAnimEnd) {
				LoggerTags.appDefault.log(Log.DEBUG, "NoteListFragment", "SeamlessAnimationEnd, data=" + (fragment.pendingRichNoteItemList != null))
				if (fragment.pendingRichNoteItemList != null) {
					fragment.updateNoteList(fragment.pendingRichNoteItemList!!, "animationEnd")
					fragment.pendingRichNoteItemList = null
				}
				(fragment.context as? MainActivity)?.binding?.floatingButton?.show()
				NoteListFragment.isHideFloatingButton = false
			}
		}
	}

	override fun onAnimationStart(isOpen: Boolean) {
		LoggerTags.appDefault.log(Log.DEBUG, "NoteListFragment", "onSeamlessAnimationStart: isOpen=$isOpen")
		if (isOpen) {
			fragment.lifecycleScope.launch(Dispatchers.Main) {
				(fragment.context as? MainActivity)?.binding?.floatingButton?.hide()
				NoteListFragment.isHideFloatingButton = true
			}
		}
	}
}
