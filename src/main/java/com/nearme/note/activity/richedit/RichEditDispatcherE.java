/*
 * Bundles nine no-argument callbacks into one Function0 class, chosen by the stored index. Cases 0
 * to 3 build a helper, view or callback from the receiver. Cases 4 and 5 start the loading
 * animation or hide the float toolbar, then return Unit. Cases 6 and 7 make message text from an
 * error or from the paint mode.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.richedit.search.ThirdLogSearchController;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController$registerListenerIfNeed$saveListener$1;
import com.nearme.note.activity.richedit.webview.WebViewTouchEventListener;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;
import com.oplus.screenshot.editor.toolkit.canvas.PaintCanvas;

import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.jvm.functions.Function0;
import unnamed.UriLogger;

/**
 * Runs one of several lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditDispatcherE implements Function0 {

	/**
	 * Any value outside 0 to 7 reaches the default branch, which needs a long[] receiver.
	 */
	public final int index;

	public final Object receiver;

	public RichEditDispatcherE(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.index;
		Object obj = this.receiver;
		switch (i) {
			case 0:
				return QuickNoteListFragment.createItemAnimator((QuickNoteListFragment) obj);
			case 1:
				return ThirdLogSearchController.createSearchView((ThirdLogSearchController) obj);
			case 2:
				return ThirdLogSummaryController$registerListenerIfNeed$saveListener$1.onSaveCallback((ThirdLogSummaryController) obj);
			case 3:
				return WebViewTouchEventListener.createGestureDetector((WebViewTouchEventListener) obj);
			case 4:
				EffectiveAnimationView effectiveAnimationView = ((EnhancePicActivity) obj).loadingAnimationView;
				// The loading view field may be null, in which case nothing plays and Unit is
				// still returned.
				if (effectiveAnimationView != null) {
					effectiveAnimationView.playAnimation();
				}
				return Unit.INSTANCE;
			case 5:
				TableToolbarFloatAnimation tableToolbarFloatAnimation = (TableToolbarFloatAnimation) obj;
				tableToolbarFloatAnimation.hideFloatToolbar();
				return Unit.INSTANCE;
			case 6:
				// The receiver is a Throwable here, handed to UriLogger.formatError with the
				// message prefix.
				return UriLogger.formatError("getBitmapByUri: with err ", (Throwable) obj);
			case 7:
				PaintCanvas paintCanvas = (PaintCanvas) obj;
				// The paint mode is read and turned into text when the callback runs.
				return String.valueOf(paintCanvas.paintMode);
			default:
				return ArraysKt___ArraysKt.h((long[]) obj);
		}
	}
}
