/*
 * Supplies defaults for paint, list and editor code, chosen solely by the kind given at
 * construction. Most kinds return a static factory result straight away. Kind 14 is the only one
 * with a side effect: it changes a shared mask view's visibility and leaves the switch to return
 * Unit. Kinds above 15 or below 0 reach the word-count helper factory.
 */
package com.nearme.note.activity.richedit.aigc;

import android.view.View;

import com.nearme.note.activity.richedit.coverpaint.NoteViewRichEditViewModelCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint$onCreate$4;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailViewModel;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.export.ExportModelWrapper;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.model.ToDoRepositoryLazyWrapper;
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter;
import com.nearme.note.util.FileUtilKt;
import com.nearme.note.view.scalebehavior.PrimaryTitleBehavior;
import com.oplus.cloud.sync.paintnote.PaintNoteDeleteConflictStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteDeleteStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteStrategy;
import com.oplus.note.osdk.proxy.OplusZoomWindowManagerProxy;
import com.oplus.note.scenecard.todo.ui.animation.MaskViewHolder;
import com.oplus.richtext.editor.RichEditor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

// Shared no-argument supplier for several lambdas; kind selects which one runs.
public final class AigcPaintSupplier implements Function0 {
    public final int kind;

    public AigcPaintSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Set only by the branch that breaks out of the switch; every other branch returns before
        // the final return.
        Unit unit;
        switch (this.kind) {
            case 0:
                return AIGCTextParser.createTablePattern();
            case 1:
                return NoteViewRichEditViewModelCoverPaint.createDefault();
            case 2:
                return WVNoteViewEditFragmentCoverPaint$onCreate$4.createDefault();
            case 3:
                return ThirdLogDetailViewModel.createLiveData();
            case 4:
                return WVNoteViewEditFragment.createEmptyMap();
            case 5:
                return ExportModelWrapper.createEmptyList();
            case 6:
                return NoteListFragment.createLiveData();
            case 7:
                return NoteListFragment.createDefaultConfig();
            case 8:
                return ToDoRepositoryLazyWrapper.createRepository();
            case 9:
                return CoverDoodlePresenter.createEmptyList();
            case 10:
                return FileUtilKt.getSharePicDir();
            case 11:
                return PrimaryTitleBehavior.createDefault();
            case 12:
                // The two paint note delete strategies go into a new mutable list on each call,
                // delete first and delete conflict second.
                return CollectionsKt__CollectionsKt.mutableListOf(new PaintNoteStrategy[]{new PaintNoteDeleteStrategy(),
                        new PaintNoteDeleteConflictStrategy()});
            case 13:
                return OplusZoomWindowManagerProxy.createDefault();
            case 14:
                // The mask view lives in a static field and may be null. In that case only Unit is
                // returned.
                View view = MaskViewHolder.maskView;
                if (view != null) {
                    // Changes the visibility of the shared view, which any other code reading the
                    // same static field also sees.
                    view.setVisibility(8);
                }
                unit = Unit.INSTANCE;
                break;
            case 15:
                // Kind 15 returns this fixed text as is.
                return "autoSetAlarmTime semantic=null";
            default:
                return RichEditor.createWordCountViewHelper();
        }
        return unit;
    }
}
