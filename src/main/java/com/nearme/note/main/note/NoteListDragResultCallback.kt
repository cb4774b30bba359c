/*
 * Handles the result of a drag started from the note list. A failed drag removes the view's drag
 * listener. A successful one tells the adapter the visible row range and, if asked, vibrates.
 */
package com.nearme.note.main.note

import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import com.nearme.note.drag.DragResultCallback
import com.oplus.note.logger.LoggerTags

class NoteListDragResultCallback(
	private val fragment: NoteListFragment,
	private val vibrate: Boolean,
	private val view: View,
	) : DragResultCallback {

	override fun onDragResult(success: Boolean) {
		LoggerTags.appDefault.log(Log.DEBUG, "NoteListFragment", "onDragResult: $success")
		if (!success) {
			view.setOnDragListener(null)
		} else {
			// Uses the smallest first-visible index across spans. A missing layout manager or an
			// empty array gives 0.
			val firstVisibleItemPosition = fragment.layoutManager?.findFirstVisibleItemPositions(
				null
			)?.minOrNull() ?: 0
			val lastVisibleItemPosition = fragment.layoutManager?.findLastVisibleItemPositions(
				null
			)?.maxOrNull() ?: 0
			fragment.adapter.notifyDragStateChanged(true, firstVisibleItemPosition, lastVisibleItemPosition)
			if (vibrate) {
				view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
			}
		}
	}
}
