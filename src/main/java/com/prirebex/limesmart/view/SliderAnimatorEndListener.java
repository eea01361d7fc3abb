/*
 * Does the same cleanup as the other end listener: on animation end it strips all listeners from
 * the stored animator. It then runs the adapter's default end handling, which is empty.
 */
package com.prirebex.limesmart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class SliderAnimatorEndListener extends AnimatorListenerAdapter {
    final ObjectAnimator anim;
    final MaterialRangeSlider owner;

    SliderAnimatorEndListener(MaterialRangeSlider slider, ObjectAnimator objectAnimator) {
        owner = slider;
        anim = objectAnimator;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        anim.removeAllListeners();
        super.onAnimationEnd(animation);
    }
}
