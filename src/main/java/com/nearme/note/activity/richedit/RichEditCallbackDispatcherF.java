/*
 * Bundles seven one-argument callbacks into one Function1 class. The constructor stores a receiver
 * and an index. invoke casts the receiver and the argument to the types the indexed case needs,
 * then returns the static handler's result. Four cases pass a split-mode Boolean on to different
 * screens.
 */
package com.nearme.note.activity.richedit;

import android.view.MotionEvent;

import com.nearme.note.activity.richedit.mark.MarkListPanelFragment;
import com.nearme.note.main.MainActivity;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.note.detail.NoteDetailFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.nearme.note.setting.SettingFragment;
import com.oplus.note.data.ThirdLogMark;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of several one-argument lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditCallbackDispatcherF implements Function1 {

	/**
	 * Chooses the case; any value outside 0 to 5, negative ones included, runs the
	 * settings-fragment branch.
	 */
	public final int index;

	public final Object receiver;

	public RichEditCallbackDispatcherF(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		int i = this.index;
		Object obj2 = this.receiver;
		// Example: index 3 with a NoteListFragment receiver and Boolean.TRUE calls
		// NoteListFragment.onSplitModeChanged with both. A receiver or argument of another type
		// throws ClassCastException at the cast.
		switch (i) {
			case 0:
				return QuickNoteListFragment.onNoteSelected((QuickNoteListFragment) obj2, (Pair) obj);
			case 1:
				return MarkListPanelFragment.onMarkClicked((MarkListPanelFragment) obj2, (ThirdLogMark) obj);
			case 2:
				return MainActivity.onDispatchTouch((MainActivity) obj2, (MotionEvent) obj);
			case 3:
				return NoteListFragment.onSplitModeChanged((NoteListFragment) obj2, (Boolean) obj);
			case 4:
				return NoteDetailFragment.onSplitModeChanged((NoteDetailFragment) obj2, (Boolean) obj);
			case 5:
				return TodoListFragment.onSplitModeChanged((TodoListFragment) obj2, (Boolean) obj);
			default:
				return SettingFragment.onSplitModeChanged((SettingFragment) obj2, (Boolean) obj);
		}
	}
}
