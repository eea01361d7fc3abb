/*
 * Checks how CustomLockView handles patterns by feeding it touch events on a 3 x 3 grid of dots.
 * In verify mode a wrong pattern counts down the tries and a right one reports its path. Set mode
 * refuses a single dot without using a try, and a stored one-dot pattern can still be matched in
 * verify mode.
 */
package com.prirebex.limesmart.view.gesture.widget;

import android.view.MotionEvent;

import com.prirebex.limesmart.view.gesture.util.GestureAngles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomLockViewTest {

    /** Dots of a 300 x 300 view sit at the centres of its 100-pixel cells. */
    private static void draw(CustomLockView view, int... dots) {
        // Sends dots.length + 1 events: DOWN on the first dot, MOVE on each next one and UP on the
        // last, with the index clamped; dot 5, for example, is touched at x 250, y 150.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 50 + 100 * (dot % 3), 50 + 100 * (dot / 3), 0));
        }
    }

    @Test
    public void verifyModeCountsTriesAndSetModeRefusesOneDot() {
        CustomLockView view = new CustomLockView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        List<String> calls = new ArrayList<>();
        view.setOnCompleteListener(new GestureLockCallback() {
            @Override
            public void onPatternError() {
                calls.add("error, tries left " + view.getErrorTimes());
            }

            @Override
            public void onPatternComplete(int[] pathPoints) {
                calls.add(Arrays.toString(pathPoints));
            }
        });
        // Status 1 checks drawings against [0, 4, 8, 5] with three tries; 0-4-8 is wrong and costs
        // one, leaving 2.
        view.setStatus(1);
        view.setmIndexs(new int[]{0, 4, 8, 5});
        view.setErrorTimes(3);
        draw(view, 0, 4, 8);
        draw(view, 0, 4, 0, 8, 5); // a new try starts afresh; a dot passed twice counts once
        // Status 0 refuses the one-dot pattern and the count of tries left stays at 2.
        view.setStatus(0);
        draw(view, 7);
        view.setStatus(1);
        view.setmIndexs(GestureAngles.stringToInts(null, "7,")); // a stored pattern of one dot, as the lock screen reads it
        draw(view, 7);
        assertEquals(Arrays.asList("error, tries left 2", "[0, 4, 8, 5]", "error, tries left 2", "[7]"), calls);
    }
}
