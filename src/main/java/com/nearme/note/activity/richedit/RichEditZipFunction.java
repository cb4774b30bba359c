/*
 * Holds four captured values for two one-argument callbacks selected by kind. Kind 0 passes a
 * mediator LiveData, a zip function and two source LiveData, with an incoming Boolean, to
 * QuickNoteListViewModel.zipFirst. Any other kind passes rich data, two edit fragments and a
 * context, with an incoming Triple, to the fragment UI helper. Its layout matches
 * RichEditLiveDataFunction, whose kind 0 calls zipSecond instead.
 */
package com.nearme.note.activity.richedit;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.nearme.note.activity.richedit.entity.RichData;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class RichEditZipFunction implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public RichEditZipFunction(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        Object fourth = this.fourth;
        switch (kind) {
            case 0:
                return QuickNoteListViewModel.zipFirst((MediatorLiveData) first, (QuickNoteListViewModel$refreshEnable$zipFunction$1) second, (LiveData) third, (LiveData) fourth, (Boolean) arg);
            default:
                // The second and fourth values are both cast to WVNoteViewEditFragment, and the
                // first must be RichData, so the creator has to supply them in exactly this order.
                return WVNoteViewEditFragmentUiHelper.onTripleChanged((RichData) first, (WVNoteViewEditFragment) second, (Context) third, (WVNoteViewEditFragment) fourth, (Triple) arg);
        }
    }
}
