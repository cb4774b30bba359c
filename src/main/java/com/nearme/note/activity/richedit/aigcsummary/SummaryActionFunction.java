/*
 * A kind-switched Function0: each instance holds an untyped target and a kind code. invoke casts
 * target to the type its branch expects, then delegates to a static factory, runs a side effect,
 * or builds a log string. Kinds 0 to 15 have explicit branches, and any other value takes the
 * default bitmap-description branch. Side-effect branches return Unit.INSTANCE, and the string
 * branches return the text they build.
 */
package com.nearme.note.activity.richedit.aigcsummary;

import app.sync.util.CloudLogHelper;
import app.sync.util.LogFormatter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nearme.note.activity.richedit.coverpaint.CoverDoodlePresenterCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.CropActivity;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.paint.NewPaintScaleIndicator;
import com.nearme.note.paint.PaintServiceImpl;
import com.nearme.note.paint.popup.PopupWindowRotate;
import com.nearme.note.thirdlog.service.NoteOffLineRetryService;
import com.nearme.note.thirdlog.service.NoteOffLineRetryService$mRetryServiceConnection$1;
import com.oplus.note.baseres.R$string;
import com.oplus.note.utils.ToastUtils;
import com.oplus.notes.webviewcoverpaint.container.web.BounceLayout;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;
import com.oplus.richtext.editor.view.toolbar.content.ToolbarContentLayoutListener;
import com.oplus.richtext.editor.view.toolbar.content.ToolbarContentPanel;
import com.oplus.screenshot.common.extend.BitmapExtKt;
import com.oplus.screenshot.editor.data.CanvasEditorInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SummaryActionFunction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * Arguments come in the order (target, kind), matching the other action functions.
     */
    public SummaryActionFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return AIGCStreamAnimatorHelper.createStreamValue((AIGCStreamAnimatorHelper) target);
            case 1:
                return CoverDoodlePresenterCoverPaint.createDoodleValue((CoverDoodlePresenterCoverPaint) target);
            case 2:
                return WVNoteViewEditFragmentCoverPaint.createSummaryValue((WVNoteViewEditFragmentCoverPaint) target);
            case 3:
                return NoteListFragment.createListSummaryValue((NoteListFragment) target);
            case 4:
                return CropActivity.createCropValue((CropActivity) target);
            case 5:
                return HandPaintNoteFragment.createPaintSummaryValue((HandPaintNoteFragment) target);
            case 6:
                return NewPaintScaleIndicator.createIndicatorSummaryValue((NewPaintScaleIndicator) target);
            case 7:
                PaintServiceImpl paintServiceImpl = (PaintServiceImpl) target;
                int extendLimit = PaintServiceImpl.CANVAS_EXTEND_LIMIT;
                // The rotate popup is built from the paint service's paintView, and the builder's
                // result is returned.
                return PopupWindowRotate.PopRotateBuilder.Companion.init(paintServiceImpl.paintView).builder();
            case 8:
                return NoteOffLineRetryService$mRetryServiceConnection$1.createRetryValue((NoteOffLineRetryService) target);
            case 9:
                // Shows the folder-name length-limit message on the activity given as target.
                ToastUtils.showToast((FragmentActivity) target, 0, R$string.note_reach_folder_name_lenth_limit);
                return Unit.INSTANCE;
            case 10:
                return BounceLayout.createBounceValue((BounceLayout) target);
            case 11:
                return RichEditor.getCoverSplitPaintViewOf((RichEditor) target);
            case 12:
                ((ToolbarAnimator) target).playToolbarAnimation();
                return Unit.INSTANCE;
            case 13:
                ToolbarContentPanel panel = (ToolbarContentPanel) target;
                View view = panel.getContentView();
                // run now if the view is already laid out, otherwise wait for the next layout pass
                if (view.isLaidOut() && !view.isLayoutRequested()) {
                    // Layout runs before applyActiveState and onContentLaidOut, so both see the
                    // new layout; applyActiveState is skipped when the controller is not active.
                    panel.layoutContent();
                    if (panel.controller.isActive()) {
                        panel.applyActiveState();
                    }
                    panel.onContentLaidOut();
                } else {
                    // A new listener holding the panel is added on every call that reaches this
                    // branch.
                    view.addOnLayoutChangeListener(new ToolbarContentLayoutListener(panel));
                }
                return Unit.INSTANCE;
            case 14:
                String str = (String) target;
                // Target is the text that comes before the fixed suffix.
                return CloudLogHelper.concat(str, ": anim is playing");
            case 15:
                // Plain string concatenation is used, so a null displayGraphics gives
                // "graphics:null".
                return "graphics:" + ((CanvasEditorInfo) target).displayGraphics;
            default:
                // Any kind above 15 lands here, so target must then be a Bitmap.
                Bitmap bitmap = (Bitmap) target;
                return LogFormatter.concat2("updateBitmap: bitmap ", BitmapExtKt.describeBitmap(bitmap));
        }
    }
}
