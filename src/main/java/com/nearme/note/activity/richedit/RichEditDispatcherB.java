/*
 * Bundles twenty-one no-argument callbacks into one Function0 class, chosen by the index stored
 * next to the receiver. Nearly every case casts the receiver and returns something built from it,
 * such as a view model, detector, helper, client or view lookup. Case 12 instead resets cloud
 * state and returns Unit, and case 18 only builds an error string.
 */
package com.nearme.note.activity.richedit;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.webview.WebViewTouchEventListener;
import com.nearme.note.main.MainActivity;
import com.nearme.note.paint.CropActivity;
import com.nearme.note.paint.HandPaintNotebookHelper;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.paint.PaintFragment;
import com.nearme.note.paint.popup.NewHandPaintLongPressPopupWindow;
import com.nearme.note.paint.writing.HandPaintListAdapter;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.aiunit.handwritten.client.AIHandwrittenClient;
import com.oplus.cloudkit.CloudSyncController;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.note.imagepreview.activity.ImagePreviewActivity;
import com.oplus.note.wave.R$dimen;
import com.oplus.note.wave.view.WaveItemView;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.screenshot.editor.R$id;
import com.oplus.screenshot.save.remote.RemoteBitmap;

import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditDispatcherB implements Function0 {

	/**
	 * Values 0 to 19 select a case; any other value casts the receiver to Object[] in the default
	 * branch.
	 */
	public final int index;

	public final Object receiver;

	public RichEditDispatcherB(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.index;
		Object obj = this.receiver;
		switch (i) {
			case 0:
				return QuickNoteListFragment.createViewModel((QuickNoteListFragment) obj);
			case 1:
				return CSSPropertyManagerCoverPaint.createFontParser((CSSPropertyManagerCoverPaint) obj);
			case 2:
				return WVNoteViewEditFragmentCoverPaint.createWebViewContainer((WVNoteViewEditFragmentCoverPaint) obj);
			case 3:
				return WebViewTouchEventListener.createScrollDetector((WebViewTouchEventListener) obj);
			case 4:
				return MainActivity.createMainViewModel((MainActivity) obj);
			case 5:
				return CropActivity.createCropView((CropActivity) obj);
			case 6:
				// The receiver here is itself a Function0, passed to runWhenReady rather than
				// invoked directly.
				return HandPaintNotebookHelper.runWhenReady((Function0) obj);
			case 7:
				return NewPaintFragment.createUndoHelper((NewPaintFragment) obj);
			case 8:
				return PaintFragment.createUndoHelper((PaintFragment) obj);
			case 9:
				return NewHandPaintLongPressPopupWindow.Builder.createPopupWindow((NewHandPaintLongPressPopupWindow.Builder) obj);
			case 10:
				return HandPaintListAdapter.createItemSize((HandPaintListAdapter) obj);
			case 11:
				return PrivacyPolicyHelper.createDialogHelper((PrivacyPolicyHelper) obj);
			case 12:
				// Side effect only; this case always returns Unit after the reset.
				CloudSyncController.resetCloudState((CloudSyncController) obj);
				return Unit.INSTANCE;
			case 13:
				EnhancePicActivity enhancePicActivity = (EnhancePicActivity) obj;
				int i2 = EnhancePicActivity.DEFAULT_STATE;
				// Builds a new AIHandwrittenClient on each call, passing the activity and its own
				// package name.
				return new AIHandwrittenClient(enhancePicActivity, enhancePicActivity.getPackageName());
			case 14:
				AppCompatActivity imagePreviewActivity = (ImagePreviewActivity) obj;
				int i4 = ImagePreviewActivity.DEFAULT_POSITION;
				// A toolbar view of another type throws ClassCastException at this cast, and no
				// view with that id yields null.
				return (COUIToolbar) imagePreviewActivity.findViewById(R$id.toolbar);
			case 15:
				int i3 = WaveItemView.DEFAULT_COUNT;
				// getDimension gives the resource in pixels as a float, already scaled by the
				// display density, and it is boxed to Float here.
				return ((WaveItemView) obj).getResources().getDimension(R$dimen.dp64);
			case 16:
				return RichEditor.createSelectionHelper((RichEditor) obj);
			case 17:
				return CoverPaintView.createPaintHelper((CoverPaintView) obj);
			case 18:
				// A null bitmap is concatenated as the text null rather than throwing.
				return "ERROR: unavailable, bitmap=" + ((Bitmap) obj);
			case 19:
				return RemoteBitmap.createBitmap((RemoteBitmap) obj);
			default:
				return ArraysKt___ArraysKt.c((Object[]) obj);
		}
	}
}
