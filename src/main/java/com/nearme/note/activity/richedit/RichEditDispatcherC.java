/*
 * Bundles fourteen no-argument callbacks into one Function0 class, chosen by the stored index and
 * run on the stored receiver. Most cases cast the receiver and return a helper, detector, animator
 * or view built from it. Two cases act and return Unit: resetting cloud state and finishing the
 * super text activity. Case 12 treats the receiver as a String key in a message.
 */
package com.nearme.note.activity.richedit;

import app.sync.util.LogFormatter;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.bottomfloatingtoolbar.COUIBottomFloatingToolbar;
import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.webview.WVAdapter;
import com.nearme.note.activity.richedit.webview.WebViewTouchEventListener;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.thirdlog.ThirdLogStreamAnimatorHelper;
import com.oplus.cloudkit.CloudSyncController;
import com.oplus.note.ai_extract.ui.SuperTextPaint.SuperTextActivity;
import com.oplus.note.imagepreview.activity.ImagePreviewActivity;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.screenshot.editor.R$id;

import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditDispatcherC implements Function0 {

	/**
	 * Any value outside 0 to 12 reaches the default branch, which needs a float[] receiver.
	 */
	public final int index;

	public final Object receiver;

	public RichEditDispatcherC(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.index;
		Object obj = this.receiver;
		switch (i) {
			case 0:
				return QuickNoteListFragment.createLayoutManager((QuickNoteListFragment) obj);
			case 1:
				return CSSPropertyManagerCoverPaint.createSizeParser((CSSPropertyManagerCoverPaint) obj);
			case 2:
				return WVNoteViewEditFragmentCoverPaint.createToolbarHelper((WVNoteViewEditFragmentCoverPaint) obj);
			case 3:
				// Here the receiver is a Function0 that WVAdapter.wrapCallback receives as is.
				return WVAdapter.wrapCallback((Function0) obj);
			case 4:
				return WebViewTouchEventListener.createScaleDetector((WebViewTouchEventListener) obj);
			case 5:
				return NoteListFragment.createScrollHelper((NoteListFragment) obj);
			case 6:
				return ThirdLogStreamAnimatorHelper.createAnimator((ThirdLogStreamAnimatorHelper) obj);
			case 7:
				// Side effect only; Unit is returned after the reset.
				CloudSyncController.resetCloudState((CloudSyncController) obj);
				return Unit.INSTANCE;
			case 8:
				Activity obj2 = (SuperTextActivity) obj;
				int i3 = SuperTextActivity.defaultValue;
				// finish is skipped when the activity is already finishing or destroyed, so
				// repeated invokes do not finish it twice.
				if (!obj2.isFinishing() && !obj2.isDestroyed()) {
					obj2.finish();
				}
				return Unit.INSTANCE;
			case 9:
				AppCompatActivity imagePreviewActivity = (ImagePreviewActivity) obj;
				int i4 = ImagePreviewActivity.DEFAULT_POSITION;
				// A null result passes through when no view has that id; a view of another type
				// throws ClassCastException.
				return (COUIBottomFloatingToolbar) imagePreviewActivity.findViewById(R$id.floating_toolbar);
			case 10:
				return RichEditor.createTextWatcher((RichEditor) obj);
			case 11:
				return CoverPaintView.createEraserHelper((CoverPaintView) obj);
			case 12:
				return LogFormatter.concat("no binder of key ", (String) obj);
			default:
				return ArraysKt___ArraysKt.i((float[]) obj);
		}
	}
}
