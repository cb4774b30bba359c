/*
 * Produces default objects for deletion and parsing code from the kind alone: patterns, empty
 * lists, default fragment state, file paths, the delete strategy chain, a timestamp formatter and
 * a region property. Every call builds or fetches anew and nothing is cached, so a caller that
 * needs one shared instance must keep the result.
 */
package com.nearme.note.activity.richedit.aigc;

import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailViewModel;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.util.FileUtilKt;
import com.oplus.cloud.sync.note.NoteStrategy;
import com.oplus.cloud.sync.note.strategy.NoteDelConditionStrategy;
import com.oplus.cloud.sync.note.strategy.NoteDelEditedStrategy;
import com.oplus.cloud.sync.note.strategy.NoteDirDeleteStrategy;
import com.oplus.note.os.NoteOsConstants;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;
import com.oplus.note.osdk.proxy.OplusSystemPropertiesProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

// Shared no-argument supplier for several lambdas; kind selects which one runs.
public final class AigcDeleteSupplier implements Function0 {
    public final int kind;

    public AigcDeleteSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Lazy lazy;
        switch (this.kind) {
            case 0:
                return AIGCTextParser.createListPattern();
            case 1:
                return ThirdLogDetailViewModel.createEmptyList();
            case 2:
                return WVNoteViewEditFragment.createEmptyList();
            case 3:
                return NoteListFragment.createEmptyList();
            case 4:
                return HandPaintNoteFragment.createDefault();
            case 5:
                return NewPaintFragment.createDefault();
            case 6:
                return FileUtilKt.getOldNotePath();
            case 7:
                // The three delete strategies go into a new list on each call, in this order:
                // condition, edited, directory.
                return CollectionsKt__CollectionsKt.mutableListOf(new NoteStrategy[]{new NoteDelConditionStrategy(),
                        new NoteDelEditedStrategy(), new NoteDirDeleteStrategy()});
            case 8:
                NoteOsConstants constants = NoteOsConstants.DEFAULT;
                // Creates a new formatter per call, giving 14 digits with no separators, from year
                // down to seconds, in the default locale. SimpleDateFormat is not thread-safe, so
                // a fresh instance avoids sharing one across threads.
                return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            default:
                lazy = OplusSystemPropertiesProxy.LAZY;
                // Reached by kind 9 and any other value. It reads the region property as a string.
                return SystemPropertiesAdapter.get("ro.vendor.oplus.regionmark");
        }
    }
}
