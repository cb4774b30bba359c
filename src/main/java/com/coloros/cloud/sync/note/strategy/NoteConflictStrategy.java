/*
 * Handles a cloud note whose local match either has a different global id or is in local state 0
 * or 1. When the global ids differ and the texts differ, the cloud note is saved as a separate new
 * note. In every other conflict the local row is overwritten from the cloud note. Either way the
 * cloud skin is downloaded.
 */
package com.coloros.cloud.sync.note.strategy;

import android.content.Context;

import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.util.RandomGUID;

public class NoteConflictStrategy extends NoteStrategy {

	@Override
	public boolean merge(NoteInfo cloudNoteInfo, NoteInfo localNoteInfo) {
		// Without a local note there is nothing to conflict with, so other strategies get the
		// note.
		if (localNoteInfo == null) {
			return false;
		}
		// global id conflict or local state conflict
		boolean globalIdConflict = NoteConflictJude.checkGlobalIdConflict(cloudNoteInfo, localNoteInfo)
				|| NoteConflictJude.checkNoteStateConflict(localNoteInfo);
		if (globalIdConflict) {
			AppLogger.BASIC.d(TAG, "NoteConflictStrategy syncAction");
			// Different content is kept as a separate new copy; otherwise the local note is
			// overwritten by the cloud one.
			boolean duplicatedNote = duplicateContent(mContext, cloudNoteInfo, localNoteInfo,
					NoteSyncAgent.getInstance().getUserName());
			// Reached on a state-only conflict (global ids equal) or when the contents match, and
			// here the cloud version replaces the local row.
			if (!duplicatedNote) {
				NoteInfoDBUtil.updateConflictNote(cloudNoteInfo, NoteSyncAgent.getInstance().getUserName());
				//将服务端的皮肤ID对应的皮肤信息保存到本地
				SkinManager.INSTANCE.downSkin(cloudNoteInfo.getSkinId());
			}
		}
		return globalIdConflict;
	}

	/**
	 * Returns true only after inserting the cloud note as a new note. This mutates the caller's
	 * cloudNoteInfo: it gets a fresh guid and state 1, so it no longer shares the local note's
	 * guid.
	 */
	private static boolean duplicateContent(Context context, NoteInfo cloudNoteInfo, NoteInfo localNoteInfo,
			String account) {
		AppLogger.CLOUD.d(TAG, "duplicateContent(), cloudNoteInfo: " + cloudNoteInfo + ", localNoteInfo: "
				+ localNoteInfo);

		if (context == null || cloudNoteInfo == null || localNoteInfo == null) {
			return false;
		}

		// Checked again because merge can arrive here through the state test alone; with equal
		// global ids no copy is made.
		if (NoteConflictJude.checkGlobalIdConflict(cloudNoteInfo, localNoteInfo)) {
			// Loads the local note's attributes so getNoteInfoContent sees its text and not an
			// empty string.
			NoteInfoDBUtil.queryNoteAttributes(context, localNoteInfo, false, false);
			String localContent = NoteSameContentStrategy.getNoteInfoContent(localNoteInfo);
			String cloudContent = NoteSameContentStrategy.getNoteInfoContent(cloudNoteInfo);
			// Example: local text "a" and cloud text "b" give a new note; equal texts, or a null
			// cloud content, give false.
			if (cloudContent != null && (!cloudContent.equals(localContent))) {
				cloudNoteInfo.setGuid(RandomGUID.createGuid());
				cloudNoteInfo.setState(1);
				NoteInfoDBUtil.insertNote(cloudNoteInfo, account);
				SkinManager.INSTANCE.downSkin(cloudNoteInfo.getSkinId());
				return true;
			}
		}
		return false;
	}

	public static class NoteConflictJude {
		private NoteConflictJude() {
		}

		/**
		 * True when the two global ids differ; the cloud note's id is the receiver of equals.
		 */
		public static boolean checkGlobalIdConflict(NoteInfo noteCloud, NoteInfo noteLocal) {
			return !noteCloud.getGlobalId().equals(noteLocal.getGlobalId());
		}

		/**
		 * Uses the same 0-or-1 state set that NoteDelEditedStrategy tests.
		 */
		public static boolean checkNoteStateConflict(NoteInfo noteLocal) {
			int state = noteLocal.getState();
			return state == 1 || state == 0;
		}
	}
}
