/*
 * A Runnable that applies any note list buffered in pendingRichNoteItemList and clears the buffer
 * so it is not applied twice. It then detaches the seamless callback from clickPressView and
 * releases it.
 */
package com.nearme.note.main.note

import android.util.Log
import com.oplus.note.logger.LoggerTags

class NoteListUpdateRunnable(
	private val fragment: NoteListFragment,
	) : Runnable {

	override fun run() {
		LoggerTags.appDefault.log(
			Log.DEBUG,
			"NoteListFragment",
			"updateNoteListCallback, data=" + (fragment.pendingRichNoteItemList != null)
		)
		if (fragment.pendingRichNoteItemList != null) {
			fragment.updateNoteList(fragment.pendingRichNoteItemList!!, "updateNoteListCallback")
			fragment.pendingRichNoteItemList = null
		}
		fragment.clickPressView?.setViewSeamlessAnimationCallback(null)
		fragment.clickPressView = null
	}
}
