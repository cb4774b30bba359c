/*
 * Matches a cloud note to a local note when their global ids agree (or the local one has none) and
 * their text-plus-title is identical. It then updates the local row instead of duplicating it.
 * Fields the user changed locally since the last sync keep their local value and mark the row with
 * state 1; otherwise the cloud value is taken. Rows are buffered and written in batches of 500,
 * then their rich notes run through the strategy chain, and mergeDataListBuffer flushes the
 * remainder.
 */
package com.coloros.cloud.sync.note.strategy;

import android.text.TextUtils;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.coloros.cloud.sync.richnote.RichNoteOperator;
import com.coloros.cloud.sync.richnote.RichNoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.entities.Note;
import com.nearme.note.db.extra.NoteExtra;
import com.nearme.note.model.RichNoteTransformer;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.skin.api.SkinManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteSameContentStrategy extends NoteStrategy {
	/**
	 * Holds the local Note rows ready for a batched update, not the cloud objects.
	 */
	private List<Note> mNoteList= new ArrayList<>();

	@Override
	public void mergeDataListBuffer() {
		if(mNoteList.size() > 0){
			AppDatabase.getInstance().noteDao().updateNotes(mNoteList);
			dealWithRichNotes(mNoteList);
			mNoteList.clear();
		}
	}

	@Override
	public boolean merge(NoteInfo notesCloud, NoteInfo notesLocal) {
		if(null == notesLocal){
			return false;
		}
		AppLogger.BASIC.d(TAG,"LocalNoteInfo globalId = "+ notesLocal.getGlobalId()  + " state = "+ notesLocal.getState());

		// Fills in the local note's content attributes before it is compared.
		NoteInfoDBUtil.queryNoteAttributes(mContext, notesLocal, false, false);

		boolean condition_sync_content = false;
		String localContent = getNoteInfoContent(notesLocal);
		String syncContent = getNoteInfoContent(notesCloud);
		// An empty local global id counts as a match. Example: local "" and cloud "g1" still go on
		// to the content check, while local "g0" and cloud "g1" stop here.
		boolean condition_global_id = !TextUtils.isEmpty(notesLocal.getGlobalId()) && !notesLocal.getGlobalId().equals(notesCloud.getGlobalId());
		boolean condition = !condition_global_id;
		// A null cloud content never matches, so such notes fall through to later strategies.
		if (condition && syncContent != null) {
			condition_sync_content = syncContent.equals(localContent);
		}
		if (condition_sync_content) {
			// Edits the stored row for the local guid, so the cloud global id is attached to the
			// existing note.
			Note noteToUpdate = AppDatabase.getInstance().noteDao().findByGuid(notesLocal.getGuid());
			noteToUpdate.globalId = notesCloud.getGlobalId();
			// 本地のstateを修改
			noteToUpdate.state = 3;
			noteToUpdate.deleted = notesCloud.getDelete();
			noteToUpdate.topped = notesCloud.getTopped();
			boolean skinChanged = false;

			// A recycled value that differs from recycledPre is a local change that has not been
			// synced. Example: recycled 0 with recycledPre 1000 keeps the local times and sets
			// state 1.
			if (notesLocal.getRecycled() != notesLocal.getRecycledPre()) {
				noteToUpdate.state = 1;
			} else {
				noteToUpdate.recycledTime = notesCloud.getRecycled();
				noteToUpdate.recycledTimePre = notesCloud.getRecycled();
			}

			// Alarm time uses the same rule: a pending local change wins, otherwise both fields
			// take the cloud time.
			if (notesLocal.getAlarmTime() != notesLocal.getAlarmTimePre()) {
				noteToUpdate.state = 1;
			} else {
				noteToUpdate.alarmTime = notesCloud.getAlarmTime();
				noteToUpdate.alarmTimePre = notesCloud.getAlarmTime();
			}

			// Writing the local skin into the cloud extra lets the merge below keep the local skin
			// rather than the cloud one.
			if (!TextUtils.equals(notesLocal.getSkinId(), notesLocal.getNoteSkinPre())) {
				noteToUpdate.state = 1;
				notesCloud.getExtra().setSkinId(notesLocal.getSkinId());
			} else {
				// The flag means the cloud skin was adopted, and it gates the download after the
				// write.
				skinChanged = true;
				noteToUpdate.noteSkin = notesCloud.getNoteSkin();
				noteToUpdate.noteSkinPre = notesCloud.getSkinId();
			}

			noteToUpdate.noteFolderGuid = notesCloud.getFolderGuid();
			noteToUpdate.noteFolder = notesCloud.getFolderName();
			noteToUpdate.updated = notesCloud.getUpdated();
			// Overlays the cloud extra onto the row's stored extra and saves the result as a
			// string.
			noteToUpdate.extra = NoteExtra.Companion.create(noteToUpdate.extra).updateExtraInfo(notesCloud.getExtra()).toString();
			mNoteList.add(noteToUpdate);
			// The batch is written at 500 rows, and any smaller remainder waits for
			// mergeDataListBuffer.
			if(mNoteList.size() >= 500){
				AppDatabase.getInstance().noteDao().updateNotes(mNoteList);
				dealWithRichNotes(mNoteList);
				mNoteList.clear();
			}
			if (skinChanged) {
				//将服务端的皮肤ID对应的皮肤信息保存到本地,排除设置本地皮肤未同步时进行保存
				SkinManager.INSTANCE.downSkin(notesCloud.getSkinId());
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads each row's guid field. The first strategy whose merge returns true ends that note's
	 * chain, and every strategy's buffer is flushed after the loop.
	 */
	private void dealWithRichNotes(List<Note> noteInfos) {
		List<RichNoteStrategy> strategies = RichNoteOperator.Companion.getInstance().getToRichNoteStrategies();
		for (Note noteInfo : noteInfos){
			RichNoteWithAttachments localRichNote = AppDatabase.getInstance().richNoteDao()
					.getByLocalId(noteInfo.guid);
			RichNoteWithAttachments cloudRichNote = RichNoteTransformer.INSTANCE.getRichNoteFromTransform(noteInfo.guid);
			for (RichNoteStrategy strategy : strategies){
				if (strategy.merge(cloudRichNote, localRichNote)){
					break;
				}
			}
		}
		for (RichNoteStrategy strategy : strategies){
			strategy.mergeDataListBuffer();
		}
	}

	/**
	 * Returns the note's whole-content text (or "" when that attribute is null), followed by the
	 * title when one is set. Example: text "abc" and title "T" give "abcT". NoteConflictStrategy
	 * also uses this for its comparison.
	 */
	public static String getNoteInfoContent(NoteInfo noteinfo) {
		String localContent;
		if(null == noteinfo.getWholeContentAttribute()){
			localContent = "";
		}else {
			localContent = noteinfo.getWholeContentAttribute().getText();
		}

		if (! TextUtils.isEmpty(noteinfo.getExtra().getTitle())) {
			return localContent + noteinfo.getExtra().getTitle();
		}
		return localContent;
	}
}
