/*
 * One-argument function over a captured text: kind 0 passes it with a ThirdLogPicMark to
 * MarkListViewModel.matchesPicMark, and any other kind passes it with a String argument to
 * kotlin.text.h.b.
 */
package com.nearme.note.activity.richedit.mark;

import com.oplus.note.data.ThirdLogPicMark;

import kotlin.jvm.functions.Function1;

public final class MarkTextFunction implements Function1 {
    public final int kind;
    public final String text;

    public MarkTextFunction(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.kind != 0 ? kotlin.text.h.b(this.text, (String) obj) : MarkListViewModel.matchesPicMark(this.text, (ThirdLogPicMark) obj);
    }
}
