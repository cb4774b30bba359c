/*
 * Supplies defaults keyed by kind for editing, export, cloud sync and widget code, with no
 * captured state. Most kinds return a static factory result directly. Kind 12 reads and logs the
 * first API level property, and kind 13 starts a fade-out animation on a shared mask view and
 * returns Unit. Kinds above 14 or below 0 build a new touch state helper.
 */
package com.nearme.note.activity.richedit.aigc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailViewModel;
import com.nearme.note.activity.richedit.webview.CSSPropertyManager;
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider;
import com.nearme.note.export.ExportModelWrapper;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter;
import com.nearme.note.paint.popup.PopupWindowReturn;
import com.nearme.note.util.FileUtilKt;
import com.oplus.cloud.sync.paintnote.PaintNoteConditionJudgeStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteConflictStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteNewStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteSameContentStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteStrategy;
import com.oplus.cloud.sync.paintnote.PaintNoteUpdateStrategy;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;
import com.oplus.note.osdk.proxy.OplusSystemPropertiesProxy;
import com.oplus.note.scenecard.todo.ui.animation.MaskFadeOutListener;
import com.oplus.note.scenecard.todo.ui.animation.MaskViewHolder;
import com.oplus.richtext.editor.view.CoverPaintView;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

import unnamed.TouchStateHelper;

// Shared no-argument supplier for several lambdas; kind selects which one runs.
public final class AigcSyncSupplier implements Function0 {
    public final int kind;

    public AigcSyncSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Assigned only by kind 13, the single branch that leaves the switch with break.
        Unit unit;
        switch (this.kind) {
            case 0:
                return AIGCTextParser.createBoldPattern();
            case 1:
                return NoteViewEditAigcTextHelper.createDefault();
            case 2:
                return ThirdLogDetailFragment.createDefault();
            case 3:
                return ThirdLogDetailViewModel.createEmptyMap();
            case 4:
                return CSSPropertyManager.createDefault();
            case 5:
                return NoteCardWidgetProvider.createDefault();
            case 6:
                return ExportModelWrapper.createDefault();
            case 7:
                return NoteListFragment.createEmptyMap();
            case 8:
                return CoverDoodlePresenter.createDefault();
            case 9:
                return PopupWindowReturn.PopReturnBuilder.createDefault();
            case 10:
                return FileUtilKt.getNotePath();
            case 11:
                // Five paint note strategies in this order: condition judge, new, same content,
                // conflict, update. A new list is built on every call.
                return CollectionsKt__CollectionsKt.mutableListOf(new PaintNoteStrategy[]{new PaintNoteConditionJudgeStrategy(),
                        new PaintNoteNewStrategy(), new PaintNoteSameContentStrategy(), new PaintNoteConflictStrategy(),
                        new PaintNoteUpdateStrategy()});
            case 12:
                Lazy propertiesLazy = OplusSystemPropertiesProxy.LAZY;
                // The integer read here is logged at info level under the proxy's tag, then
                // returned boxed as an Integer.
                int firstApiLevel = SystemPropertiesAdapter.getInt("ro.product.first_api_level");
                Log.i("OplusSystemPropertiesProxy", "firstApiLevel: " + firstApiLevel);
                return firstApiLevel;
            case 13:
                // Fade the mask view out
                AnimatorSet animatorSet = androidx.activity.y.a(180L);
                animatorSet.setInterpolator(new LinearInterpolator());
                // Animates the shared mask view's alpha from 0.5 down to 0. Because the start
                // value is explicit, a view at any other alpha jumps to 0.5 when the animation
                // starts.
                animatorSet.playTogether(ObjectAnimator.ofFloat(MaskViewHolder.maskView, "alpha", 0.5f, 0.0f));
                // The listener is attached before start, so it receives the set's start and end
                // callbacks.
                animatorSet.addListener(new MaskFadeOutListener());
                animatorSet.start();
                unit = Unit.INSTANCE;
                break;
            case 14:
                return "autoSetAlarmTime in";
            default:
                int paintMode = CoverPaintView.MODE_NONE;
                // Reached by kind 15 and any other unlisted value. It returns a new
                // TouchStateHelper on each call.
                return new TouchStateHelper();
        }
        return unit;
    }
}
