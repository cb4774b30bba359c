/*
 * Recolors a view's background as a ValueAnimator runs: each frame takes the button's
 * drawableColor, multiplies its HSL lightness by the animator's current float, and writes the new
 * color into the view's GradientDrawable background. The original alpha is kept.
 */
package com.heytap.cloudkit.libpay.coui.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public final class CloudButtonColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CloudButton button;
    public final View view;

    public CloudButtonColorListener(CloudButton cloudButton, View view) {
        this.button = cloudButton;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = CloudButton.DEFAULT_VALUE;
        CloudButton cloudButton = this.button;
        // The animator must produce Float values, for example one built with ofFloat, or this cast
        // throws.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int i2 = cloudButton.drawableColor;
        float[] fArr = new float[3];
        // Example: a lightness of 0.5 with an animated factor of 0.8 becomes 0.4, so the color
        // darkens while hue and saturation stay the same.
        ColorUtils.colorToHSL(i2, fArr);
        // Scale the lightness by the animated factor
        fArr[2] = fArr[2] * floatValue;
        int HSLToColor = ColorUtils.HSLToColor(fArr);
        int red = Color.red(HSLToColor);
        int i3 = 255;
        if (red > 255) {
            red = 255;
        }
        int green = Color.green(HSLToColor);
        if (green > 255) {
            green = 255;
        }
        int blue = Color.blue(HSLToColor);
        if (blue <= 255) {
            i3 = blue;
        }
        Drawable background = this.view.getBackground();
        // Other background types are left unchanged. The alpha comes from the unscaled
        // drawableColor, so only the RGB channels change.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.argb(Color.alpha(i2), red, green, i3));
        }
    }
}
