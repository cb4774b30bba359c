/*
 * Opens the settings screen through FlexibleWindowUtils and records the open for statistics, but
 * only when the SettingsActivity component state check returns true.
 */
package com.nearme.note.main.note

import android.app.Activity
import com.nearme.note.setting.SettingsActivity
import com.nearme.note.util.EnvirStateUtils
import com.nearme.note.util.FlexibleWindowUtils
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.osdk.proxy.AppContextProxy

fun startNoteListSettings(act: Activity) {
	if (EnvirStateUtils.getComponentState(act, SettingsActivity::class.java)) {
		FlexibleWindowUtils.startFlexibleSettingsActivity(
			AppContextProxy.secondPosition(),
			act
		)
		StatisticsUtils.setEventSettingOpenCount(act)
	}
}
