/*
 * Bundles seven one-argument callbacks into one Function1 class, chosen by the stored index and
 * run against the stored receiver. Cases 0 to 5 cast both values and pass them to a static
 * handler, and most of them carry a Boolean state change. The default case casts only the
 * receiver, to a Sequence, and passes the argument on untouched.
 */
package com.nearme.note.activity.richedit;

import androidx.fragment.app.FragmentActivity;

import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.viewmodel.ToDoViewModel;
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt___SequencesKt;

/**
 * Runs one of several one-argument lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditCallbackDispatcherH implements Function1 {

	public final int index;

	public final Object receiver;

	public RichEditCallbackDispatcherH(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		int i = this.index;
		Object obj2 = this.receiver;
		switch (i) {
			case 0:
				// Case 0 takes a FragmentActivity receiver rather than the fragment itself.
				return QuickNoteListFragment$initiateNoteItemListView$7.onEditModeChanged((FragmentActivity) obj2, (Boolean) obj);
			case 1:
				return ThirdLogDetailFragment.onPlayingChanged((ThirdLogDetailFragment) obj2, (Boolean) obj);
			case 2:
				return NoteListFragment.onSyncStateChanged((NoteListFragment) obj2, (Boolean) obj);
			case 3:
				return TodoFragment.onEditModeChanged((TodoFragment) obj2, (Boolean) obj);
			case 4:
				return ToDoViewModel.onReminderDateChanged((ToDoViewModel) obj2, (Date) obj);
			case 5:
				return EdgeToEdgeActivity.onNavigationBarChanged((EdgeToEdgeActivity) obj2, (Boolean) obj);
			// Any index other than 0 to 5 lands here, so the receiver must then be a Sequence or
			// the cast throws ClassCastException.
			default:
				return SequencesKt___SequencesKt.g((Sequence) obj2, obj);
		}
	}
}
