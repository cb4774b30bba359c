/*
 * Routes each ValueAnimator frame to a static update handler chosen by kind: 0 to the search-view
 * animator helper, 1 to the toolkit view's alpha update, 2 to the colour picker's alpha update,
 * and any other value to a drawable in the screenshot view. The target must be the type its kind
 * casts to, or the first frame throws ClassCastException.
 */
package com.nearme.note.main.note;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitView;
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitColorPicker;
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.ScreenshotView;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                SearchViewAnimatorHelper.onAnimatorUpdate((SearchViewAnimatorHelper) this.target, valueAnimator);
                return;
            case 1:
                ToolkitView.onAlphaAnimationUpdate((ToolkitView) this.target, valueAnimator);
                return;
            case 2:
                DeToolkitColorPicker.onAlphaAnimationUpdate((DeToolkitColorPicker) this.target, valueAnimator);
                return;
            default:
                // The default case casts target to a Drawable rather than a view, and every kind
                // other than 0, 1 and 2 lands here.
                ScreenshotView.onDrawableAnimationUpdate((Drawable) this.target, valueAnimator);
                return;
        }
    }
}
