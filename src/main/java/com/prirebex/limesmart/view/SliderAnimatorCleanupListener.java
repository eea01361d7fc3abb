/*
 * Once an animation ends, detaches every listener from the stored animator, this one included.
 * Listeners attached for that run then do not fire again if the animator is restarted.
 */
package com.prirebex.limesmart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class SliderAnimatorCleanupListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;
    final MaterialRangeSlider owner;

    SliderAnimatorCleanupListener(MaterialRangeSlider slider, ObjectAnimator objectAnimator) {
        owner = slider;
        animator = objectAnimator;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        animator.removeAllListeners();
    }
}
