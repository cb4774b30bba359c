/*
 * Inserts cloud notes that have no local match, buffering them in batches of 500 like the update
 * strategy. After each batch is inserted, rich notes are merged through the strategy chain during
 * a full sync, or inserted directly otherwise. mergeDataListBuffer flushes the last partial batch.
 */
package com.coloros.cloud.sync.note.strategy;

import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.note.AnchorManager;
import com.coloros.cloud.sync.note.NoteStrategy;
import com.coloros.cloud.sync.richnote.RichNoteOperator;
import com.coloros.cloud.sync.richnote.RichNoteStrategy;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteTransformer;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.skin.api.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class NoteNewStrategy extends NoteStrategy {
	private List<NoteInfo> mNoteInfoList = new ArrayList<>();

	@Override
	public void mergeDataListBuffer() {
		if (mNoteInfoList.size() > 0) {
			NoteInfoDBUtil.insertNoteList(mNoteInfoList, NoteSyncAgent.getInstance().getUserName());
			dealWithRichNotes(mNoteInfoList);
			mNoteInfoList.clear();
		}
	}

	@Override
	public boolean merge(NoteInfo notesCloud, NoteInfo notesLocal) {
		// A null local note is the only case accepted, so notes with a local match pass to later
		// strategies.
		boolean condition_insert = notesLocal == null;
		if (condition_insert) {
			AppLogger.BASIC.d(TAG, "NoteNewStrategy merge");
			// The cloud object itself is changed to state 3 before buffering, the same value
			// NoteSameContentStrategy gives to matched notes.
			notesCloud.setState(3);
			mNoteInfoList.add(notesCloud);
			//将服务端的皮肤ID对应的皮肤信息保存到本地
			SkinManager.INSTANCE.downSkin(notesCloud.getSkinId());
			// Example: the 500th buffered note triggers an insert; the 501st starts a new batch.
			if (mNoteInfoList.size() >= 500) {
				NoteInfoDBUtil.insertNoteList(mNoteInfoList, NoteSyncAgent.getInstance().getUserName());
				dealWithRichNotes(mNoteInfoList);
				mNoteInfoList.clear();
			}
			return true;
		}
		return false;
	}

	/**
	 * During a full sync, a local rich note may already exist for the guid, so the strategy chain
	 * decides how to merge. Otherwise the transformed cloud rich note, if any, is inserted as is.
	 */
	private void dealWithRichNotes(List<NoteInfo> noteInfos) {
		List<RichNoteStrategy> strategies = RichNoteOperator.Companion.getInstance().getToRichNoteStrategies();
		for (NoteInfo noteInfo : noteInfos){
			RichNoteWithAttachments cloudRichNote = RichNoteTransformer.INSTANCE.getRichNoteFromTransform(noteInfo.getGuid());
			// Evaluated once per note, building a new AnchorManager each time.
			if (isFullSync()){
				RichNoteWithAttachments localRichNote = AppDatabase.getInstance().richNoteDao()
						.getByLocalId(noteInfo.getGuid());
				for (RichNoteStrategy strategy : strategies){
					if (strategy.merge(cloudRichNote, localRichNote)){
						break;
					}
				}
			} else if (cloudRichNote != null){
				RichNoteRepository.INSTANCE.insert(cloudRichNote);
			}
		}
		for (RichNoteStrategy strategy : strategies){
			strategy.mergeDataListBuffer();
		}
	}

	/**
	 * A sync counts as full when there is no last anchor stored for "note" with argument 1.
	 */
	private boolean isFullSync(){
		AnchorManager anchorManager = new AnchorManager(mContext);
		return (anchorManager.getLast("note", 1) == null);
	}
}
