/*
 * Posts the list's sync-enabled flag. It is false when either package check on the cloud app
 * fails, and otherwise the caller's value. Nothing is posted once the fragment has no activity.
 */
package com.nearme.note.main.note

import androidx.core.content.res.c
import com.nearme.note.util.DeviceInfoUtils
import com.nearme.note.util.postValueSafe

fun refreshSyncEnableState(fragment: NoteListFragment, canSyncToCloud: Boolean) {
	val context = fragment.activity ?: return
	if (c.isPackageDisabled(context, "com.heytap.cloud")
		|| !DeviceInfoUtils.isAppInstalled(context, "com.heytap.cloud")
	) {
		fragment.noteListViewModel.syncEnable.postValueSafe(false)
	} else {
		fragment.noteListViewModel.syncEnable.postValueSafe(canSyncToCloud)
	}
}
