package com.prirebex.limesmart.view.gesture.widget;

/**
 * Result of a pattern drawn on CustomLockView.
 */
public interface GestureLockCallback {

    void onPatternError();

    /**
     * pathPoints: dot indexes 0 to 8 in the order drawn.
     */
    void onPatternComplete(int[] pathPoints);
}
