/*
 * For a local note in state 0 or 1, the same states NoteConflictStrategy treats as local
 * conflicts, it calls reNewLocalNote on that note and returns true. A null local note or any other
 * state returns false.
 */
package com.coloros.cloud.sync.note.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

public class NoteDelEditedStrategy extends NoteStrategy {

	@Override
	public boolean merge(NoteInfo notesCloud, NoteInfo notesLocal) {
		if (notesLocal == null) {
			return false;
		}

		AppLogger.BASIC.d(TAG, "LocalNoteInfo globalId = " + notesLocal.getGlobalId() + " state = "+ notesLocal.getState());

		int state = notesLocal.getState();
		// Both log lines print the same global id and state.
		boolean condition_local_updated = ((1 == state) || (state == 0));
		AppLogger.BASIC.d(TAG, "DelEditedStrg Local gld = " + notesLocal.getGlobalId() + " state: " + state);
		if (condition_local_updated) {
			AppLogger.BASIC.d(TAG, "NoteDelEditedStrategy syncAction");
			NoteInfoDBUtil.reNewLocalNote(mContext, notesLocal);
			return true;
		}
		return false;
	}
}
