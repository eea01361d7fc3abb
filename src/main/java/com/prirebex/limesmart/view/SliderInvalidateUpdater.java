package com.prirebex.limesmart.view;

import android.animation.ValueAnimator;

/**
 * Redraws the slider on every animation frame so animated values become visible.
 */
class SliderInvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MaterialRangeSlider owner;

    SliderInvalidateUpdater(final MaterialRangeSlider slider) {
        owner = slider;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        owner.invalidate();
    }
}
