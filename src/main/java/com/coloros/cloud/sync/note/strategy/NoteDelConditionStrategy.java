/*
 * Guard for deletes: merge returns true and logs an error when either note is null or lacks a
 * global id, and false only when both carry one.
 */
package com.coloros.cloud.sync.note.strategy;

import android.text.TextUtils;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.nearme.note.data.NoteInfo;

public class NoteDelConditionStrategy extends NoteStrategy {

	@Override
	public boolean merge(NoteInfo noteInfoCloud, NoteInfo noteInfoLocal) {
		boolean conditionSync = noteInfoCloud == null || TextUtils.isEmpty(noteInfoCloud.getGlobalId());
		boolean conditionLocal = noteInfoLocal == null || TextUtils.isEmpty(noteInfoLocal.getGlobalId());
		if (conditionSync || conditionLocal) {
			AppLogger.BASIC.e(TAG, "delete condition judge parameter error");
			return true;
		}
		return false;
	}
}
