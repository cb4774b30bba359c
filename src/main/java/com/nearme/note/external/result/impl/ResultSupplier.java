/*
 * Builds a value on demand from one stored parameter, choosing the recipe by kind each time
 * invoke() runs. Each kind expects a fixed parameter type, so a mismatched pair fails with a
 * ClassCastException at invoke time. Most kinds delegate to a static createLazyValue on the
 * parameter's own class. The rest build a popup, a list, a helper or a log string, or play an
 * animation.
 */
package com.nearme.note.external.result.impl;

import app.sync.util.LogFormatter;

import com.nearme.note.activity.richedit.RichEditClickListener;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.note.detail.ManagerFactory;
import com.nearme.note.main.note.detail.NoteDetailFragment;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.paint.NewPaintScaleIndicator;
import com.nearme.note.paint.PaintServiceImpl;
import com.nearme.note.paint.QuickPaintActivity;
import com.nearme.note.paint.popup.PopupWindowPaste;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.cloud.sync.todo.strategy.ToDoDelConditionStrategy;
import com.oplus.cloud.sync.todo.strategy.ToDoDeleteConflictStrategy;
import com.oplus.cloud.sync.todo.strategy.ToDoDeleteStrategy;
import com.oplus.cloudkit.BaseSyncManager;
import com.oplus.cloudkit.ToDoStrategyProvider;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.CoverPaintHelper;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.screenshot.editor.data.CanvasEditorInfo;

import kotlin.Unit;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

import unnamed.UriLogger;

/**
 * Nothing is cached, so every call to invoke repeats the work and, for kinds that allocate,
 * returns a new object.
 */
public final class ResultSupplier implements Function0 {
    public final int kind;
    public final Object param;

    public ResultSupplier(Object param, int kind) {
        this.kind = kind;
        this.param = param;
    }

    /**
     * Kinds 0 to 4, 6 and 10 delegate to the createLazyValue method of the class the parameter is
     * cast to. Kind 9 returns Unit after its side effect, and any kind outside 0 to 13 falls to
     * the default branch.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return ScreenshotResultHandler.createLazyValue((ScreenshotResultHandler) this.param);
            }
            case 1: {
                return NoteListFragment.createLazyValue((NoteListFragment) this.param);
            }
            case 2: {
                return ManagerFactory.createLazyValue((NoteDetailFragment) this.param);
            }
            case 3: {
                return HandPaintNoteFragment.createLazyValue((HandPaintNoteFragment) this.param);
            }
            case 4: {
                return NewPaintScaleIndicator.createLazyValue((NewPaintScaleIndicator) this.param);
            }
            case 5: {
                PaintServiceImpl paintServiceImpl = (PaintServiceImpl) this.param;
                int extendLimit = PaintServiceImpl.CANVAS_EXTEND_LIMIT;
                // The paste popup is tied to the service's paintView and gets a new
                // RichEditClickListener created with argument 7 as its paste listener.
                PopupWindowPaste.PopPasteBuilder popPasteBuilder = PopupWindowPaste.PopPasteBuilder.Companion.init(paintServiceImpl.paintView);
                RichEditClickListener richEditClickListener = new RichEditClickListener(7);
                return popPasteBuilder.setPasteListener(richEditClickListener).builder();
            }
            case 6: {
                return QuickPaintActivity.createLazyValue((QuickPaintActivity) this.param);
            }
            case 7: {
                String str = (String) this.param;
                BaseSyncManager baseSyncManager = BaseSyncManager.INSTANCE;
                // The host string is passed to LogFormatter.concat after the fixed "host is "
                // prefix.
                return LogFormatter.concat("host is ", str);
            }
            case 8: {
                ToDoStrategyProvider.ToDoStrategyContext toDoStrategyContext = (ToDoStrategyProvider.ToDoStrategyContext) this.param;
                ToDoRepository repository = toDoStrategyContext.repository;
                // A new mutable list on every call holds three strategies sharing the context's
                // repository, in this order: delete-condition, delete, delete-conflict.
                return CollectionsKt__CollectionsKt.mutableListOf(new ToDoDelConditionStrategy(repository), new ToDoDeleteStrategy(repository), new ToDoDeleteConflictStrategy(repository));
            }
            case 9: {
                EnhancePicActivity enhancePicActivity = (EnhancePicActivity) this.param;
                EffectiveAnimationView effectiveAnimationView = enhancePicActivity.animationView;
                // When the activity has no animation view yet, nothing plays, but Unit is still
                // returned.
                if (effectiveAnimationView != null) {
                    effectiveAnimationView.playAnimation();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                return RichEditor.createLazyValue((RichEditor) this.param);
            }
            case 11: {
                CoverPaintView coverPaintView = (CoverPaintView) this.param;
                int defaultFlag = CoverPaintView.DEFAULT_FLAG;
                return new CoverPaintHelper(coverPaintView);
            }
            case 12: {
                return UriLogger.formatError("checkBitmapUriAvailable: with err ", (Throwable) this.param);
            }
            case 13: {
                CanvasEditorInfo canvasEditorInfo = (CanvasEditorInfo) this.param;
                float minScale = canvasEditorInfo.minScale;
                float maxScale = canvasEditorInfo.maxScale;
                // For minScale 0.5 and maxScale 4.0 this yields
                // "updateInfoBounds:scale[0.5,4.0];bounds=" followed by the bounds and maxRect
                // text.
                return "updateInfoBounds:scale[" + minScale + "," + maxScale + "];bounds=" + canvasEditorInfo.bounds + ",maxRect=" + canvasEditorInfo.maxRect;
            }
            default: {
                // Any kind not listed, including negative values, requires param to be a boolean
                // array.
                return ArraysKt___ArraysKt.e((boolean[]) this.param);
            }
        }
    }
}
