/*
 * Bundles thirteen no-argument callbacks into one Function0 class, chosen by the stored index.
 * Some cases create a view model, parser, helper or callback from the receiver. Cases 7 and 8
 * trigger toolbar animation steps and return Unit. The rest look up a view or build a message
 * string from the receiver's state at call time.
 */
package com.nearme.note.activity.richedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment$onActivityCreated$2;
import com.nearme.note.main.BaseFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.oplus.richtext.editor.R$id;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarBlockPanel;
import com.oplus.screenshot.editor.activity.EditorActivity;
import com.oplus.screenshot.editor.canvas.TouchTrackCanvas;
import com.oplus.screenshot.editor.dialog.RotaDialogHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditDispatcherD implements Function0 {

	/**
	 * Values 0 to 11 select a case; any other value treats the receiver as a RotaDialogHolder.
	 */
	public final int index;

	public final Object receiver;

	public RichEditDispatcherD(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.index;
		Object obj = this.receiver;
		switch (i) {
			case 0:
				return ShareActivity.createShareViewModel((ShareActivity) obj);
			case 1:
				return CSSPropertyManagerCoverPaint.createAlignParser((CSSPropertyManagerCoverPaint) obj);
			case 2:
				return WVNoteViewEditFragment$onActivityCreated$2.onActivityCreatedCallback((WVNoteViewEditFragment) obj);
			case 3:
				return BaseFragment.createBaseViewModel((BaseFragment) obj);
			case 4:
				return NoteListFragment.createItemTouchHelper((NoteListFragment) obj);
			case 5:
				// The builder's text is copied into the message when invoked, so later appends are
				// not reflected.
				return "appendTextInner:" + ((SpannableStringBuilder) obj);
			case 6:
				return CoverPaintView.createPaintHelper((CoverPaintView) obj);
			case 7:
				ToolbarAnimator toolbarAnimator = (ToolbarAnimator) obj;
				toolbarAnimator.resetToolbar();
				return Unit.INSTANCE;
			case 8:
				TableToolbarFloatAnimation tableToolbarFloatAnimation = (TableToolbarFloatAnimation) obj;
				tableToolbarFloatAnimation.showFloatToolbar();
				return Unit.INSTANCE;
			case 9:
				ToolbarBlockPanel toolbarBlockPanel = (ToolbarBlockPanel) obj;
				int i4 = ToolbarBlockPanel.DEFAULT_STYLE;
				// Returns the right-hand popup view of the block panel, or null if no view has
				// that id.
				return toolbarBlockPanel.findViewById(R$id.toolbar_block_popup_right_view);
			case 10:
				Intent intent = (Intent) obj;
				int i5 = EditorActivity.INDEX_DEFAULT;
				// The receiver may be null here; then both parts print as null, giving
				// handleEditorIntent null with null.
				Bundle extras = intent != null ? intent.getExtras() : null;
				return "handleEditorIntent " + intent + " with " + extras;
			case 11:
				// The scroll tracker's position is read at call time and turned into text via
				// String.valueOf.
				return "onScrollBegin: " + String.valueOf(((TouchTrackCanvas) obj).scrollTracker.getPosition());
			default:
				return "showRotaDialog: " + ((RotaDialogHolder) obj).rotation;
		}
	}
}
