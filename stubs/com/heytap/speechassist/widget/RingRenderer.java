// Stand-in (speech SDK, outside code): draws the loading view's ring, an arc from the top with a
// gradient from the top colour to the bottom colour.
package com.heytap.speechassist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class RingRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Rect bounds = new Rect();
    private float ringRadius;

    public RingRenderer(Context context, int ringRadius, int strokeWidth) {
        this.ringRadius = ringRadius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setBounds(Rect rect) {
        bounds.set(rect);
    }

    public void setRingRadius(float radius) {
        ringRadius = radius;
    }

    public void drawRing(Canvas canvas, float sweepAngle, int topColor, int bottomColor) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        oval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        paint.setShader(new LinearGradient(cx, oval.top, cx, oval.bottom, topColor, bottomColor, Shader.TileMode.CLAMP));
        canvas.drawArc(oval, -90f, sweepAngle, false, paint);
    }

    public void clear() {
        paint.setShader(null);
    }
}
