/*
 * Reverses animation progress: input 0 maps to 1, 0.5 to 0.5 and 1 to 0, so an animation using it
 * runs backwards.
 */
package com.prirebex.limesmart.view;

import android.view.animation.Interpolator;

class CircleIndicatorInterpolator implements Interpolator {
    final CircleIndicator circleIndicator;

    CircleIndicatorInterpolator(CircleIndicator circleIndicator) {
        this.circleIndicator = circleIndicator;
    }

    @Override
    public float getInterpolation(float value) {
        return Math.abs(1.0f - value);
    }
}
