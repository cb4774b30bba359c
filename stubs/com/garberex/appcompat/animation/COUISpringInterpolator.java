/*
 * Stand-in for the vendor UI toolkit's spring curve (outside code that can't be had): a damped spring
 * given by its response (period, as a share of the animation) and bounce (0 none, towards 1 more).
 */
package com.garberex.appcompat.animation;

import android.view.animation.Interpolator;

public class COUISpringInterpolator implements Interpolator {
    private final double omega;
    private final double zeta;

    public COUISpringInterpolator(double response, double bounce) {
        omega = 2 * Math.PI / Math.max(response, 0.01);
        zeta = Math.max(0.01, Math.min(1.0, 1.0 - bounce));
    }

    @Override
    public float getInterpolation(float t) {
        if (t >= 1f) {
            return 1f;
        }
        if (zeta >= 1.0) {
            return (float) (1 - (1 + omega * t) * Math.exp(-omega * t));
        }
        double wd = omega * Math.sqrt(1 - zeta * zeta);
        double decay = Math.exp(-zeta * omega * t);
        return (float) (1 - decay * (Math.cos(wd * t) + zeta * omega / wd * Math.sin(wd * t)));
    }
}
