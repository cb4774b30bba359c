/*
 * Carries four captured values for one of two one-argument callbacks. Kind 0 feeds a mediator
 * LiveData, its zip function and two source LiveData, plus an incoming Boolean, to
 * QuickNoteListViewModel.zipSecond. Any other kind forwards an activity, two strings and a Bundle,
 * plus an incoming Integer, to the activity's result handler.
 */
package com.nearme.note.activity.richedit;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.functions.Function1;

public final class RichEditLiveDataFunction implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The four slots have no fixed type; their meaning depends on kind, and they are cast only
     * inside invoke.
     */
    public final Object fourth;

    public RichEditLiveDataFunction(int kind, Object first, Object second, Object third, Object fourth) {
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
                return QuickNoteListViewModel.zipSecond((MediatorLiveData) first, (QuickNoteListViewModel$refreshEnable$zipFunction$1) second, (LiveData) third, (LiveData) fourth, (Boolean) arg);
            default:
                return TransparentToOpenNoteViewRichEditActivity.onResult((TransparentToOpenNoteViewRichEditActivity) first, (String) second, (Bundle) third, (String) fourth, (Integer) arg);
        }
    }
}
