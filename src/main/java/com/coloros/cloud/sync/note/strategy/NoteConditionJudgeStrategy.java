/*
 * Merge step that returns true and logs an error when the cloud note is null or has an empty guid,
 * and returns false for any cloud note that has a guid.
 */
package com.coloros.cloud.sync.note.strategy;

import android.text.TextUtils;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.nearme.note.data.NoteInfo;

public class NoteConditionJudgeStrategy extends NoteStrategy {

	@Override
	public boolean merge(NoteInfo noteInfoCloud, NoteInfo noteInfoLocal) {
		boolean conditionJudge = (noteInfoCloud == null) || TextUtils.isEmpty(noteInfoCloud.getGuid());
		if (conditionJudge) {
			AppLogger.BASIC.e(TAG, "condition judge parameter error");
		}
		return conditionJudge;
	}
}
