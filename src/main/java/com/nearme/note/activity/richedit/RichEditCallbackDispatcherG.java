/*
 * Bundles nine one-argument callbacks into one Function1 class, picked by the index stored next to
 * the receiver. invoke casts the receiver and the argument to the chosen case's types. It returns
 * the static handler's result unchanged, so the caller gets whatever type that handler returns.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.h5Share.AttachmentSegmentStatusCacheHelper;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.nearme.note.utils.CommonMarkUtils;
import com.nearme.note.viewmodel.ToDoViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/**
 * Runs one of several one-argument lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditCallbackDispatcherG implements Function1 {

	public final int index;

	public final Object receiver;

	public RichEditCallbackDispatcherG(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		int i = this.index;
		Object obj2 = this.receiver;
		switch (i) {
			case 0:
				return SplitScreenWatcher.isSameItem((NoteWatcherItem) obj2, (NoteWatcherItem) obj);
			case 1:
				return WVNoteViewEditFragmentCoverPaint.onAttachmentsLoaded((WVNoteViewEditFragmentCoverPaint) obj2, (ArrayList) obj);
			case 2:
				// Here the receiver is a String rather than a UI object, handed in first with the
				// status argument.
				return AttachmentSegmentStatusCacheHelper.matchesAttachment((String) obj2, (AttachmentSegmentStatusCacheHelper.AttachmentSegmentStatus) obj);
			case 3:
				return ThirdLogDetailFragment.onDurationChanged((ThirdLogDetailFragment) obj2, (Long) obj);
			case 4:
				return NoteListFragment.onEditModeChanged((NoteListFragment) obj2, (Boolean) obj);
			case 5:
				return TodoFragment.onSearchTextChanged((TodoFragment) obj2, (String) obj);
			case 6:
				return TodoListFragment.onEditModeChanged((TodoListFragment) obj2, (Boolean) obj);
			case 7:
				// The receiver here is a List, passed along with each MatchResult this callback is
				// given.
				return CommonMarkUtils.collectMatch((List) obj2, (MatchResult) obj);
			default:
				return ToDoViewModel.onDateSelected((ToDoViewModel) obj2, (Date) obj);
		}
	}
}
