/*
 * Animates the width of a shown TextSelectHandleView's panel on each spring update, anchoring
 * either its right or its left edge and using the animated value f as the distance still to
 * travel. When f reaches 0, the stored panel rect is set to the full panel width. For animation
 * type 1, the control for the selected style is then looked up in the content view and applied
 * again.
 */
package com.oplus.note.view.textselect;

import android.graphics.Rect;
import android.view.View;

import com.coloros.note.R;
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation;

public final class TextSelectAnimationListener implements COUIDynamicAnimation.OnAnimationUpdateListener {
    public final TextSelectHandleView selectionLayer;

    public TextSelectAnimationListener(TextSelectHandleView textSelectHandleView) {
        this.selectionLayer = textSelectHandleView;
    }

    @Override
    public final void onAnimationUpdate(COUIDynamicAnimation cOUIDynamicAnimation, float f, float f2) {
        TextSelectHandleView layer = this.selectionLayer;
        // While the layer is hidden, every update is ignored, including the final f of 0, so no
        // snap and no style reapply happen.
        if (layer.isShow()) {
            boolean z = layer.expandFromRight;
            Rect rect = layer.panelRect;
            if (z) {
                float f3 = layer.panelWidth;
                float f4 = layer.collapsedWidth;
                // Expanding from the right moves the left edge with the width; e.g. panel 300,
                // collapsed 100 gives a left shift of f minus 200 and width 300 minus f, for f
                // from 200 down.
                if (f <= f3 - f4) {
                    layer.updatePanelLayout(rect.left + (int) (f - f3 + f4), rect.top, (int) (f3 - f), layer.panelHeight);
                }
                // At f of 0, the rect's left edge is set directly from its right edge and the full
                // panel width, whatever the last resized layout was.
                if (f == 0.0f) {
                    rect.left = rect.right - layer.panelWidth;
                }
            } else {
                // With the left edge anchored, updatePanelLayout gets -1 for both position
                // arguments and only the width changes.
                int i2 = layer.panelWidth;
                int i3 = layer.collapsedWidth;
                // A panel no wider than the collapsed width grows: panel 100 and collapsed 300
                // give width 100 plus f for f up to 200. A wider panel shrinks: panel 300 and
                // collapsed 100 give width 300 minus f for f up to 200.
                if (i2 <= i3) {
                    float f5 = i2;
                    if (f <= i3 - f5) {
                        layer.updatePanelLayout(-1, -1, (int) (f5 + f), layer.panelHeight);
                    }
                } else {
                    float f6 = i2;
                    if (f <= f6 - i3) {
                        layer.updatePanelLayout(-1, -1, (int) (f6 - f), layer.panelHeight);
                    }
                }
                if (f == 0.0f) {
                    rect.right = rect.left + layer.panelWidth;
                }
            }
            // Only animation type 1 reapplies the selected style, and only once the animation
            // settles at 0.
            if (f == 0.0f && layer.animationType == 1) {
                int style = layer.selectedStyle;
                View view = layer.contentView;
                View view2 = null;
                if (view != null) {
                    // Styles 1 to 4 map to the text color, background, underline and wave line
                    // controls. Any other style, or a null content view, leaves view2 null and
                    // skips the reapply.
                    if (style == 1) {
                        view2 = view.findViewById(R.id.v_text_color);
                    } else if (style == 2) {
                        view2 = view.findViewById(R.id.v_text_background);
                    } else if (style == 3) {
                        view2 = view.findViewById(R.id.v_text_underline);
                    } else if (style == 4) {
                        view2 = view.findViewById(R.id.v_text_wave_line);
                    }
                }
                if (view2 != null) {
                    layer.applyStyleSelection(view2, layer.selectedStyle, layer.selectedValue);
                }
            }
        }
    }
}
