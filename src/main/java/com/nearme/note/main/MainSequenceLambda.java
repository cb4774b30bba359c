/*
 * One-argument callback wrapping a no-argument action. Kind 0 passes the action and a Boolean to
 * MainFragment.onActionStateChanged. Any other kind passes the argument and the action to the
 * sequences helper c.
 */
package com.nearme.note.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt__SequencesKt;

public final class MainSequenceLambda implements Function1 {
    public final int kind;
    public final Function0 action;

    public MainSequenceLambda(int i, Function0 function0) {
        this.kind = i;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MainFragment.onActionStateChanged(this.action, (Boolean) obj);
            default:
                return SequencesKt__SequencesKt.c(obj, this.action);
        }
    }
}
