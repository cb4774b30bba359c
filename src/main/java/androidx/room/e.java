/*
 * Single-object Runnable whose selector picks one deferred action on its target. Most branches
 * forward the target to one static helper. Selector 6 only dereferences the target, which throws
 * NullPointerException if it is null. Selector 5 has no case and runs the default branch like any
 * unlisted value, and selector 0 reaches the call after the switch.
 */
package androidx.room;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler;
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper;
import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedEditViewModel;
import com.galnolia.calculator.ink.editor.InkEditor;
import com.galnolia.penengine.sdk.local.LocalPenEngine;

public final class e implements Runnable {

	public final int a;
	public final Object b;

	public e(Object target, int type) {
		this.a = type;
		this.b = target;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object target = this.b;
		switch (type) {
		default: {
			LocalPenEngine.processPending((LocalPenEngine) target);
			return;
		}
		case 6: {
			((InkEditor) target).getClass();
			return;
		}
		case 4: {
			SpannedEditViewModel.notifySpanChanged((SpannedEditViewModel) target);
			return;
		}
		case 3: {
			NoteViewEditAigcTextHelper.resetAigcState((NoteViewEditAigcTextHelper) target);
			return;
		}
		case 2: {
			CloudIOScheduler.scheduleNext((CloudIOScheduler) target);
			return;
		}
		case 1: {
			CarouselLayoutManager.a((CarouselLayoutManager) target);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.h((QueryInterceptorDatabase) target);
}
}
