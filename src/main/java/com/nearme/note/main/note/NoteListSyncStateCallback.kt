/*
 * Applies the cloud sync state to the note list's guide manager and adapter, then resets the empty
 * page and sync tips by note count.
 */
package com.nearme.note.main.note

import android.util.Log
import com.nearme.note.logic.NoteSyncProcess.CloudSyncStateCallback
import com.oplus.note.logger.LoggerTags

class NoteListSyncStateCallback(
	private val fragment: NoteListFragment,
	private val syncEnable: Boolean,
	) : CloudSyncStateCallback {

	override fun refreshModuleState(isSupport: Boolean) {
	}

	override fun refreshViewState(syncState: Int) {
		LoggerTags.notes.log(Log.DEBUG, "NoteListFragment", "notelist queryNoteSyncCloudState state = $syncState")
		// Updates when the state or the enable flag differs. With no guideManager the check
		// passes, but the safe call does nothing.
		if (fragment.guideManager == null || fragment.guideManager!!.getSyncState() != syncState || syncEnable != fragment.mSyncEnable) {
			fragment.guideManager?.updateSyncState(syncState)
		}
		fragment.adapter.setSyncEnable(syncEnable)
		fragment.resetMainEmptyPageAndSyncTips(fragment.adapter.getNoteItemCount() != 0)
	}
}
