/*
 * Touch listener that reports every touch as handled, so the view it is set on gets no further
 * touch processing.
 */
package com.prirebex.limesmart.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements android.view.View.OnTouchListener {

    final KeyListFragment fragment;

    ConsumeTouchListener(KeyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return (true);
    }

}
