/*
 * Supplies default values from the kind alone, with no captured state. invoke builds or fetches
 * one value, ranging from regex patterns and initial states to a cloud sync strategy list and
 * system property reads. There is no case for kind 6, so it returns the default pixel value, as
 * does any value above 11 or below 0.
 */
package com.nearme.note.activity.richedit.aigc;

import com.garberex.appcompat.version.COUIVersionUtil;
import com.nearme.note.activity.richedit.thirdlog.ContactRenameDialog;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailViewModel;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.popup.PopupWindowPaste;
import com.nearme.note.util.FileUtilKt;
import com.oplus.cloud.sync.note.NoteStrategy;
import com.oplus.cloud.sync.note.strategy.NoteConditionJudgeStrategy;
import com.oplus.cloud.sync.note.strategy.NoteConflictStrategy;
import com.oplus.cloud.sync.note.strategy.NoteContentUpdateStrategy;
import com.oplus.cloud.sync.note.strategy.NoteNewStrategy;
import com.oplus.cloud.sync.note.strategy.NoteSameContentStrategy;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;
import com.oplus.note.osdk.proxy.OplusSystemPropertiesProxy;
import com.oplus.notes.webview.container.web.BounceLayout;
import com.oplus.richtext.core.utils.RichUiHelper;
import com.oplus.richtext.editor.view.PaintBorderAnimView;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

// Shared no-argument supplier for several lambdas; kind selects which one runs.
public final class AigcConfigSupplier implements Function0 {
    public final int kind;

    public AigcConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AIGCTextParser.createTitlePattern();
            case 1:
                return ContactRenameDialog.createDefault();
            case 2:
                return ThirdLogDetailViewModel.createDefaultState();
            case 3:
                return WVNoteViewEditFragment.createDefaultState();
            case 4:
                return NoteListFragment.createDefaultState();
            case 5:
                return PopupWindowPaste.PopPasteBuilder.createDefault();
            case 7:
                return FileUtilKt.getOldNoteRootPath();
            case 8:
                // Builds a new mutable list on each call in a fixed order: condition judge, new,
                // same content, conflict, content update. Code that walks the list sees the
                // strategies in that order.
                return CollectionsKt__CollectionsKt.mutableListOf(new NoteStrategy[]{new NoteConditionJudgeStrategy(),
                        new NoteNewStrategy(), new NoteSameContentStrategy(), new NoteConflictStrategy(),
                        new NoteContentUpdateStrategy()});
            case 9:
                Lazy propertiesLazy = OplusSystemPropertiesProxy.LAZY;
                // Reads the Android release version property as a string through the system
                // properties adapter.
                return SystemPropertiesAdapter.get("ro.build.version.release");
            case 10:
                int bounceState = BounceLayout.STATE_IDLE;
                // Kind 10 returns the constant Boolean.FALSE.
                return Boolean.FALSE;
            case 11:
                int coverBounceState = com.oplus.notes.webviewcoverpaint.container.web.BounceLayout.STATE_IDLE;
                // Kind 11 returns the library's OS check, boxed because invoke returns Object.
                return COUIVersionUtil.isColorOS();
            default:
                int animDuration = PaintBorderAnimView.ANIM_DURATION;
                // The default branch passes 2 dp to the helper's dp-to-pixel conversion and
                // returns the float result.
                return RichUiHelper.dpToPxFloat(2.0f);
        }
    }
}
