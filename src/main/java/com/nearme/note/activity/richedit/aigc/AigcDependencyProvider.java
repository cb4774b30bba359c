/*
 * Supplies a value on demand through Function0.invoke, with the constructor's type choosing among
 * unrelated producers. These are lazy initialisers, the notes directory, a fresh list of sync
 * strategies, new helper instances, a brand check or a fixed string. Each call re-runs the chosen
 * branch, so a constructing branch returns a new object every time unless the caller keeps the
 * first result.
 */
package com.nearme.note.activity.richedit.aigc;

import android.os.Build;

import com.nearme.note.util.FileUtilKt;
import com.nearme.note.util.TBLSdkUtils;
import com.oplus.cloud.sync.richnote.RichNoteStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteConditionJudgeStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteConflictStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteEncryptJudgeStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteNewStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteSameContentStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteUpdateStrategy;
import com.oplus.note.aigc.util.AigcUtilHelper;
import com.oplus.note.os.Brand;
import com.oplus.note.os.OsBrandUtil;
import com.oplus.richtext.editor.view.CoverPaintHelper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class AigcDependencyProvider implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int type;

    public AigcDependencyProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return AIGCTextParser.lazyInit();
            case 1:
                return NoteViewEditAigcTextHelper.lazyInitDependency();
            case 2:
                return FileUtilKt.getNoteDir();
            case 3:
                return TBLSdkUtils.lazyInit();
            case 4:
                // Builds a mutable list of six strategy objects in this fixed order. Code that
                // walks the list front to back meets the condition and encryption judges before
                // the new, same-content, conflict and update strategies.
                return CollectionsKt.mutableListOf(new RichNoteStrategy[]{new RichNoteConditionJudgeStrategy(), new RichNoteEncryptJudgeStrategy(), new RichNoteNewStrategy(), new RichNoteSameContentStrategy(), new RichNoteConflictStrategy(), new RichNoteUpdateStrategy()});
            case 5:
                return new AigcUtilHelper();
            case 6:
                // Boxes true only when the brand resolved from Build.BRAND equals this one Brand
                // constant. Any other brand, or one that does not resolve to it, gives false.
                return Boolean.valueOf(OsBrandUtil.getBrand(Build.BRAND) == Brand.REALME);
            case 8:
                return new CoverPaintHelper();
            // Type 7 has no case of its own, so it lands here along with every other unlisted
            // value and gets this fixed string.
            default:
                return "onScale:";
        }
    }
}
