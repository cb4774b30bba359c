/*
 * Callback that, when invoked, has the activity's current edit fragment run its call-content tips
 * check, then returns Unit.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoteViewContentTipsTask implements Function0 {
	public final NoteViewRichEditActivity activity;

	public NoteViewContentTipsTask(NoteViewRichEditActivity activity) {
		this.activity = activity;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		WVNoteViewEditFragment fragment = this.activity.fragment;
		// Skipped when the fragment field is null; Unit is returned either way.
		if (fragment != null) {
			fragment.checkShowCallContentTips();
		}
		return Unit.INSTANCE;
	}
}
