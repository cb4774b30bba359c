/*
 * Bundles twenty no-argument callbacks into one Function0 class, chosen by the index stored with
 * the receiver. Most cases cast the receiver and then either return a helper, view model or view
 * lookup built from it, or build a message string. A few do work in place and return Unit:
 * dismissing the toolbar extra panel and refreshing the edit canvas. Case 13 ignores the receiver
 * and reads the TBL core version inside a try/catch.
 */
package com.nearme.note.activity.richedit;

import app.sync.util.LogFormatter;

import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;

import com.heytap.tbl.webkit.TBLSdk;
import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.mark.PanelHostFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment$onCreate$5;
import com.nearme.note.activity.richedit.webview.WebViewAIGCTouchListener;
import com.nearme.note.model.ModelUtilsKt;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.paint.PaintFragment;
import com.oplus.aiunit.eraser.client.ImageQualityEnhancementClient;
import com.oplus.note.ai_extract.R$id;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.note.ai_extract.ui.SuperTextPaint.SuperTextActivity;
import com.oplus.note.imagepreview.activity.ImagePreviewActivity;
import com.oplus.note.logger.LogTag;
import com.oplus.note.repo.note.entity.Folder;
import com.oplus.note.scenecard.todo.ui.view.CreateButtonPanelView;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarExtraPanel;
import com.oplus.screenshot.editor.activity.EditorActivity;
import com.oplus.screenshot.editor.fragment.EditCanvasFragment;
import com.oplus.screenshot.editor.record.EditorRecordItem;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several lambda bodies, chosen by index, on the captured receiver.
 */
public final class RichEditDispatcherA implements Function0 {

	/**
	 * Picks the case in invoke; any value outside 0 to 18 casts the receiver to byte[] in the
	 * default branch.
	 */
	public final int index;

	public final Object receiver;

	public RichEditDispatcherA(Object obj, int i) {
		this.index = i;
		this.receiver = obj;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.index;
		Object obj = this.receiver;
		switch (i) {
			case 0:
				return QuickNoteListFragment.createAdapter((QuickNoteListFragment) obj);
			case 1:
				return CSSPropertyManagerCoverPaint.createColorParser((CSSPropertyManagerCoverPaint) obj);
			case 2:
				return WVNoteViewEditFragmentCoverPaint.createPaintController((WVNoteViewEditFragmentCoverPaint) obj);
			case 3:
				return PanelHostFragment.createPanelViewModel((PanelHostFragment) obj);
			case 4:
				return WVNoteViewEditFragment$onCreate$5.onCreateCallback((WVNoteViewEditFragment) obj);
			case 5:
				return WebViewAIGCTouchListener.createGestureDetector((WebViewAIGCTouchListener) obj);
			case 6:
				return ModelUtilsKt.describeFolder((Folder) obj);
			case 7:
				return NewPaintFragment.createPaintViewModel((NewPaintFragment) obj);
			case 8:
				return PaintFragment.createPaintViewModel((PaintFragment) obj);
			case 9:
				// A new ImageQualityEnhancementClient is built on each call from this case, with
				// the activity as its argument.
				EnhancePicActivity enhancePicActivity = (EnhancePicActivity) obj;
				int i2 = EnhancePicActivity.DEFAULT_STATE;
				return new ImageQualityEnhancementClient(enhancePicActivity);
			case 10:
				AppCompatActivity superTextActivity = (SuperTextActivity) obj;
				int i3 = SuperTextActivity.defaultValue;
				// The view found by R$id.screen is cast to ImageView. A view of another type
				// throws ClassCastException, while a missing view gives null.
				return (ImageView) superTextActivity.findViewById(R$id.screen);
			case 11:
				AppCompatActivity imagePreviewActivity = (ImagePreviewActivity) obj;
				int i4 = ImagePreviewActivity.DEFAULT_POSITION;
				return imagePreviewActivity.findViewById(com.oplus.screenshot.editor.R$id.appBarLayout);
			case 12:
				// Message text only; it reads the panel's background Y position when invoked, not
				// when the callback is made.
				return "calculateDividerY, panelBgViewPositionY=" + ((CreateButtonPanelView) obj).panelBgViewPositionY;
			case 13:
				// Stays -1 if getCoreVersion throws, so callers get -1 whenever the read fails.
				int version = -1;
				Object obj2;
				// Any Throwable from the SDK is caught and wrapped in a Result, so a failing
				// version call does not propagate out of invoke.
				try {
					version = TBLSdk.getCoreVersion();
					obj2 = Result.constructor_impl(Unit.INSTANCE);
				} catch (Throwable th) {
					obj2 = Result.constructor_impl(ResultKt.createFailure(th));
				}
				// Non-null only when the call above failed; its message is handed on with the
				// WebViewProxyCacheImpl tag.
				Throwable th2 = Result.exceptionOrNull_impl(obj2);
				if (th2 != null) {
					androidx.constraintlayout.core.state.d.b("getTBLCoreVersion: ", th2.getMessage(), LogTag.APP_DEFAULT, 3, "WebViewProxyCacheImpl");
				}
				androidx.appcompat.view.menu.a_2.c("getTBLCoreVersion version=", version, LogTag.APP_DEFAULT, 3, "WebViewProxyCacheImpl");
				// Returned boxed as an Integer, whether the read succeeded or not.
				return version;
			case 14:
				return RichEditor.createSpanHelper((RichEditor) obj);
			case 15:
				ToolbarExtraPanel toolbarExtraPanel = (ToolbarExtraPanel) obj;
				// A set dismiss handler takes over entirely; the popup and the panel are not
				// touched in that branch.
				Function0<Unit> function0 = toolbarExtraPanel.dismissHandler;
				if (function0 != null) {
					function0.invoke();
				} else {
					PopupWindow popupWindow = toolbarExtraPanel.popupWindow;
					if (popupWindow != null) {
						// Clearing the popup's dismiss listener first means that listener is not
						// called back if the panel's dismiss closes this popup.
						popupWindow.setOnDismissListener(null);
					}
					toolbarExtraPanel.dismiss();
				}
				return Unit.INSTANCE;
			case 16:
				WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) obj;
				int i5 = EditorActivity.INDEX_DEFAULT;
				return "windowInset change: " + windowInsetsCompat;
			case 17:
				// The record is described at call time, and the result is prefixed with create:.
				return LogFormatter.concat("create:", ((EditorRecordItem) obj).describe());
			case 18:
				EditCanvasFragment.refreshCanvas((EditCanvasFragment) obj, 0, 2);
				return Unit.INSTANCE;
			default:
				return ArraysKt___ArraysKt.d((byte[]) obj);
		}
	}
}
