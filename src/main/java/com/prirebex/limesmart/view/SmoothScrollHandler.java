/*
 * Runs one spring-back step of the pull-to-refresh layout per message. Each step shrinks pullDownY
 * or pullUpY toward zero and requests a layout pass. It shares these fields with the layout and
 * cancels the layout's timer at a hold distance or at zero.
 */
package com.prirebex.limesmart.view;

import android.os.Handler;
import android.os.Message;

class SmoothScrollHandler extends Handler {
    final PullToRefreshLayout owner;

    SmoothScrollHandler(final PullToRefreshLayout layout) {
        owner = layout;
    }

    /**
     * Example: with a measured height of 1000 and a pulled distance of 500, the tan term is
     * tan(pi/4) = 1, so moveSpeed is 8 + 5 = 13 per tick.
     */
    @Override
    public void handleMessage(Message msg) {
        // speed grows with the total pulled distance
        owner.moveSpeed =
                (float) (8 + 5 * Math
                        .tan(Math.PI / 2 / owner.getMeasuredHeight()
                                * (owner.pullDownY + Math.abs(owner.pullUpY))));
        // After release, state 2 stops the timer once pullDownY is at or below refreshDist. State
        // 4 stops it once the upward offset reaches loadMoreDist.
        if (!owner.touching) {
            if (owner.state == 2
                    && owner.pullDownY <= owner.refreshDist) {
                owner.pullDownY = owner.refreshDist;
                owner.timer.cancel();
            }
            else if (owner.state == 4
                    && -owner.pullUpY <= owner.loadMoreDist) {
                owner.pullUpY = -owner.loadMoreDist;
                owner.timer.cancel();
            }
        }
        if (owner.pullDownY > 0)
            owner.pullDownY -= owner.moveSpeed;
        else if (owner.pullUpY < 0)
            owner.pullUpY += owner.moveSpeed;
        // Overshoot past zero is clamped, and the state resets to 0 unless it is 2 or 4.
        if (owner.pullDownY < 0) {
            owner.pullDownY = 0;
            if (owner.state != 2
                    && owner.state != 4) {
                owner.changeState(0);
            }
            owner.timer.cancel();
            owner.requestLayout();
        }
        if (owner.pullUpY > 0) {
            owner.pullUpY = 0;
            if (owner.state != 2
                    && owner.state != 4) {
                owner.changeState(0);
            }
            owner.timer.cancel();
            owner.requestLayout();
        }
        owner.requestLayout();
        if (owner.pullDownY + Math.abs(owner.pullUpY) == 0) {
            owner.timer.cancel();
        }
    }
}
