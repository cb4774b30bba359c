/*
 * Stand-in for the vendor water-gradient effect SDK's view (outside code that can't be had; the
 * effect's renderer is not rebuilt): a plain colour behind the alert, darkened by the mask opacity
 * (0 to 100); its renderer keeps whether the effect plays.
 */
package com.oplus.vfx.watergradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class WaterGradientView extends View {
    public final Renderer renderer = new Renderer();
    private int maskOpacity;

    public WaterGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskOpacity(int opacity) {
        maskOpacity = opacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x1E, 0x4E, 0x8C));
        canvas.drawColor(Color.argb(maskOpacity * 255 / 100, 0, 0, 0));
    }

    /** Plays or pauses the effect. */
    public static class Renderer {
        private PlayState playState = new PlayState(true);

        public void setPlayState(PlayState state) {
            playState = state;
        }
    }
}
