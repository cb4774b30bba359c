/*
 * Deletes the local note by its global id when its state is 3 or its delete flag is the string
 * "1", and returns true. Otherwise, or when there is no local note, it returns false.
 */
package com.coloros.cloud.sync.note.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

public class NoteDirDeleteStrategy extends NoteStrategy {
	@Override
	public boolean merge(NoteInfo notesCloud, NoteInfo notesLocal) {
		if(null == notesLocal){
			return false;
		}
		int state = notesLocal.getState();
		String delNote = notesLocal.getDelete();
		AppLogger.BASIC.d(TAG, "DirDeleteStrg Local gld: " + notesLocal.getGlobalId() + " state: " + state);
		// Either test alone is enough; a delete value of null simply fails the string comparison.
		if ((3 == state)|| "1".equals(delNote)) {
			AppLogger.BASIC.d(TAG, "NoteDirDeleteStrategy syncAction");
			NoteInfoDBUtil.deleteNote(mContext, notesLocal.getGlobalId(), true, true);
			return true;
		}
		return false;
	}
}
