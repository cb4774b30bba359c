// Stand-in (speech SDK, outside code): the SDK's cubic Bezier easing through two control points,
// handed on to the platform's PathInterpolator.
package com.heytap.speechassist.widget;

import android.graphics.PointF;
import android.view.animation.PathInterpolator;

public class BezierInterpolator extends PathInterpolator {
    public BezierInterpolator(PointF start, PointF end) {
        super(start.x, start.y, end.x, end.y);
    }
}
