/*
 * A single Function0 that stands in for many small zero-argument actions. The constructor stores
 * an untyped target and a kind code, and invoke switches on kind, casts target to the type that
 * branch expects, then either delegates to a static helper or runs a short inline action. Kinds 0
 * to 14 each pick their own branch, and any other value falls to the default. A target of the
 * wrong type for its kind fails with ClassCastException only when invoke runs, not at
 * construction. Branches that only cause side effects return Unit.INSTANCE, so every path yields a
 * value.
 */
package com.nearme.note.activity.richedit.aigc.panel;

import android.view.View;

import androidx.constraintlayout.core.state.d;

import com.heytap.tbl.webkit.TBLSdk;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richlist.RichNoteListAdapter;
import com.nearme.note.external.result.impl.ScreenshotResultHandler;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.paint.NewPaintScaleIndicator;
import com.nearme.note.paint.PaintServiceImpl;
import com.nearme.note.paint.popup.PopupWindowScale;
import com.nearme.note.util.PrivacyPolicyTool;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.note.ai_extract.manager.AiExtractManager;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;
import com.oplus.note.view.BounceLayoutHelper;
import com.oplus.notes.webview.cache.impl.WebViewProxyCacheImpl;
import com.oplus.notes.webviewcoverpaint.container.web.BounceLayout;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.jvm.functions.Function0;

import unnamed.UriLogger;

public final class PanelActionFunction implements Function0 {
    /**
     * Selects the branch in invoke and is fixed at construction, so one instance always runs the
     * same action.
     */
    public final int kind;
    /**
     * Receiver or argument for the chosen branch; its runtime type must match the cast in that
     * branch.
     */
    public final Object target;

    /**
     * Arguments come in the order (target, kind), the reverse of the field order.
     */
    public PanelActionFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return AIGCTextMenuPreferenceFragment.createPreferenceValue((AIGCTextMenuPreferenceFragment) target);
            case 1:
                return WVNoteViewEditFragmentCoverPaint.createPanelValue((WVNoteViewEditFragmentCoverPaint) target);
            case 2:
                return RichNoteListAdapter.createViewValue((View) target);
            case 3:
                // Here target is itself a Function0, which is handed on to invokeResultCallback.
                return ScreenshotResultHandler.invokeResultCallback((Function0) target);
            case 4:
                return NoteListFragment.createListPanelValue((NoteListFragment) target);
            case 5:
                return HandPaintNoteFragment.createPaintPanelValue((HandPaintNoteFragment) target);
            case 6:
                return NewPaintScaleIndicator.createIndicatorPanelValue((NewPaintScaleIndicator) target);
            case 7:
                PaintServiceImpl paintServiceImpl = (PaintServiceImpl) target;
                int extendLimit = PaintServiceImpl.CANVAS_EXTEND_LIMIT;
                // The scale popup is built from the paint service's paintView, and the builder's
                // result is returned.
                return PopupWindowScale.PopScaleBuilder.Companion.init(paintServiceImpl.paintView).builder();
            case 8:
                return PrivacyPolicyTool.createPolicyValue((PrivacyPolicyTool) target);
            case 9:
                EnhancePicActivity activity = (EnhancePicActivity) target;
                AiExtractManager aiExtractManager = activity.aiExtractManager;
                // A null manager only skips the cancel, so exitEnhance still runs.
                if (aiExtractManager != null) {
                    aiExtractManager.cancel();
                }
                // Any running extraction is cancelled before leaving enhance mode.
                activity.exitEnhance();
                return Unit.INSTANCE;
            case 10:
                // null check on the receiver
                ((WebViewProxyCacheImpl) target).getClass();
                // Starts at -1, so a failed lookup still returns -1.
                int version = -1;
                Object result;
                // The lookup is wrapped in a kotlin Result, so any Throwable is caught and
                // recorded as a failure instead of escaping invoke.
                try {
                    Result.Companion companion = Result.Companion;
                    version = TBLSdk.getCoreVersion();
                    result = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e) {
                    Result.Companion companion = Result.Companion;
                    result = Result.constructor_impl(ResultKt.createFailure(e));
                }
                // Only a failure carries an exception; its message is handed on with the same tag
                // that the version line below uses.
                Throwable error = Result.exceptionOrNull_impl(result);
                if (error != null) {
                    Logger2 logger2 = LoggerTags.appDefault;
                    d.b("getTBLCoreVersion: ", error.getMessage(), logger2, 3, "WebViewProxyCacheImpl");
                }
                androidx.appcompat.view.menu.a_2.c("getTBLCoreVersion version=", version, LoggerTags.appDefault, 3,
                        "WebViewProxyCacheImpl");
                // Returned boxed as an Integer; for example, a lookup that throws gives -1.
                return version;
            case 11:
                BounceLayout layout = (BounceLayout) target;
                int layoutFlags = BounceLayout.LAYOUT_FLAGS;
                // A new helper is created on every call and is not cached.
                return new BounceLayoutHelper(layout);
            case 12:
                return RichEditor.findCoverSplitPaintViewStub((RichEditor) target);
            case 13:
                ((TableToolbarFloatAnimation) target).playFloatAnimation();
                return Unit.INSTANCE;
            case 14:
                return UriLogger.concatError("remote err with ", (Throwable) target);
            default:
                // Any kind outside 0 to 14 lands here, so target must then be a char array.
                return ArraysKt___ArraysKt.a((char[]) target);
        }
    }
}
