/*
 * Collects cloud notes with a guid and writes them to the local note table in batches of 500 as
 * updates. After each batch is written, each note's rich-note form runs through the rich-note
 * strategy chain. mergeDataListBuffer must be called at the end to flush a final partial batch.
 */
package com.coloros.cloud.sync.note.strategy;

import android.text.TextUtils;

import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.coloros.cloud.sync.richnote.RichNoteOperator;
import com.coloros.cloud.sync.richnote.RichNoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.model.RichNoteTransformer;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.skin.api.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class NoteContentUpdateStrategy extends NoteStrategy {
	/**
	 * Pending cloud notes not yet written; cleared after every flush.
	 */
	private List<NoteInfo> mNoteInfoList = new ArrayList<>();

	/**
	 * Flushes the remainder. Example: 1200 merged notes are written as 500, 500, and then the last
	 * 200 here.
	 */
	@Override
	public void mergeDataListBuffer() {
		if (mNoteInfoList.size() > 0) {
			NoteInfoDBUtil.updateNotes(mNoteInfoList, NoteSyncAgent.getInstance().getUserName());
			dealWithRichNotes(mNoteInfoList);
			mNoteInfoList.clear();
		}
	}

	/**
	 * Rejects only a null cloud note or one with an empty guid; the local note is not consulted.
	 * It returns true for every note it buffers.
	 */
	@Override
	public boolean merge(NoteInfo notesCloud, NoteInfo notesLocal) {
		if (notesCloud == null || TextUtils.isEmpty(notesCloud.getGuid())) {
			return false;
		}
		AppLogger.BASIC.d(TAG, "NoteContentUpdateStrategy syncAction");
		mNoteInfoList.add(notesCloud);
		if (mNoteInfoList.size() >= 500) {
			NoteInfoDBUtil.updateNotes(mNoteInfoList, NoteSyncAgent.getInstance().getUserName());
			dealWithRichNotes(mNoteInfoList);
			mNoteInfoList.clear();
		}
		//将服务端的皮肤ID对应的皮肤信息保存到本地
		SkinManager.INSTANCE.downSkin(notesCloud.getSkinId());
		return true;
	}

	/**
	 * Runs only after the batch has been written. For each guid it loads the local rich note and
	 * the transformed cloud one, and the first strategy whose merge returns true ends that note's
	 * chain. Every strategy's buffer is flushed once the whole batch is done.
	 */
	private void dealWithRichNotes(List<NoteInfo> noteInfos) {
		List<RichNoteStrategy> strategies = RichNoteOperator.Companion.getInstance().getToRichNoteStrategies();
		for (NoteInfo noteInfo : noteInfos){
			RichNoteWithAttachments localRichNote = AppDatabase.getInstance().richNoteDao()
					.getByLocalId(noteInfo.getGuid());
			RichNoteWithAttachments cloudRichNote = RichNoteTransformer.INSTANCE.getRichNoteFromTransform(noteInfo.getGuid());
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

}
