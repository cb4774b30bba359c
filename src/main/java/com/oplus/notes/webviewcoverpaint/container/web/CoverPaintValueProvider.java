/*
 * Supplies one of two values derived from a Context on each invoke, with the choice fixed by the
 * type given at construction.
 */
package com.oplus.notes.webviewcoverpaint.container.web;

import android.content.Context;
import android.view.ViewConfiguration;

import com.garberex.appcompat.scroll.SpringOverScroller;

import kotlin.jvm.functions.Function0;

public final class CoverPaintValueProvider implements Function0 {
    public final int type;
    public final Context context;

    public CoverPaintValueProvider(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Context context = this.context;
        // Type 0 builds the bounce over-scroller, any other type yields the touch slop.
        switch (type) {
            case 0: {
                SpringOverScroller scroller = new SpringOverScroller(context);
                // The scroller gets a spring-back tension multiple of 2.15, scroll-view behavior
                // and fling speed increase before it is returned; each call builds a new scroller.
                scroller.setSpringBackTensionMultiple(2.15F);
                scroller.setIsScrollView(true);
                scroller.setEnableFlingSpeedIncrease(true);
                return scroller;
            }
            default:
                // The int slop is boxed to an Integer because invoke returns Object.
                return ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }
}
