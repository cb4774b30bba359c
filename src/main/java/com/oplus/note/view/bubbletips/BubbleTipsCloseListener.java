/*
 * Turns two stored objects into either a tooltip close-icon callback or an IOFunction, depending
 * on which interface method is called. Each method casts the fields to the types it needs, so only
 * the method whose casts match the constructor arguments can run.
 */
package com.oplus.note.view.bubbletips;

import com.garberex.appcompat.tooltips.COUIToolTips;

import kotlin.jvm.functions.Function0;

import org.apache.commons.io.function.IOFunction;

public final class BubbleTipsCloseListener implements COUIToolTips.OnCloseIconClickListener, IOFunction {
    public final Object closeCallback;
    public final Object dismisser;

    public BubbleTipsCloseListener(Object closeCallback, Object dismisser) {
        this.closeCallback = closeCallback;
        this.dismisser = dismisser;
    }

    @Override
    public final Object apply(Object obj) {
        // Both fields are cast to IOFunction here and handed to IOFunction.l along with the input.
        return IOFunction.l((IOFunction) this.closeCallback, (IOFunction) this.dismisser, obj);
    }

    @Override
    public final void onCloseIconClick() {
        Function0 function0 = (Function0) this.closeCallback;
        BubbleTipsDismisser bubbleTipsDismisser = (BubbleTipsDismisser) this.dismisser;
        // The callback is optional, and the tips are dismissed after it either way.
        if (function0 != null) {
            function0.invoke();
        }
        bubbleTipsDismisser.dismiss();
    }
}
