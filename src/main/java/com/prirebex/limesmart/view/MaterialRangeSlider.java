/*
 * A touch picks the nearer thumb, moves its value with the finger, and calls the listener on every
 * move. animateThumb grows the pressed thumb and shrinks it on release. onDraw draws the grey
 * track, the orange selected span and both thumbs. The listener must be set before the first
 * touch, because every down and move calls it.
 */
package com.prirebex.limesmart.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirebex.limesmart.R;

/**
 * Two thumbs on a 0 to 1440 minute track: the start thumb is reported through onStartChanged, the
 * end thumb through onEndChanged. The thumbs may pass each other (a range over midnight).
 */
public class MaterialRangeSlider extends View {
    /**
     * Minutes in a day. A value of 720 is noon.
     */
    private static final int MAX = 24 * 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private RangeSliderListener listener;
    private int startValue = 0, endValue = MAX;
    /**
     * The resting thumb radius is 8 dp. While pressed, a thumb grows to 14 dp.
     */
    private float startRadius = 8 * density, endRadius = 8 * density;
    private boolean draggingStart;

    public MaterialRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        this.listener = listener;
    }

    public void setStartRadius(float radius) {
        startRadius = radius;
    }

    public void setEndRadius(float radius) {
        endRadius = radius;
    }

    private float toX(int value) {
        // The track keeps 16 dp free at each end. At width 1000 and density 2, the track is 936
        // pixels, so value 720 maps to 32 + 468 = 500.
        return 16 * density + (getWidth() - 32 * density) * value / MAX;
    }

    /**
     * Grows or shrinks the pressed thumb.
     */
    private void animateThumb(boolean start, float radius) {
        // ObjectAnimator finds setStartRadius or setEndRadius by this property name, so those
        // setters must keep their names and stay public. Neither setter redraws by itself.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, start ? "startRadius" : "endRadius", radius);
        if (start) {
            animator.addUpdateListener(new SliderInvalidateListener(this));
            animator.addListener(new SliderAnimatorEndListener(this, animator));
        } else {
            animator.addUpdateListener(new SliderInvalidateListener(this));
            animator.addListener(new SliderAnimatorCleanupListener(this, animator));
        }
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the inverse of toX, clamped to the track. With the same numbers, x 500 gives
        // (500 - 32) * 1440 / 936 = 720.
        int value = Math.round((event.getX() - 16 * density) * MAX / (getWidth() - 32 * density));
        value = Math.max(0, Math.min(MAX, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the finger is picked, and a tie, as when both thumbs sit on the
                // same spot, goes to the start thumb.
                draggingStart = Math.abs(event.getX() - toX(startValue)) <= Math.abs(event.getX() - toX(endValue));
                animateThumb(draggingStart, 14 * density);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    startValue = value;
                    listener.onStartChanged(value);
                } else {
                    endValue = value;
                    listener.onEndChanged(value);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The choice made on down stays in effect until release, so a drag never switches
                // thumbs.
                animateThumb(draggingStart, 8 * density);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, startX = toX(startValue), endX = toX(endValue);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(MAX), y, paint);
        paint.setColor(getResources().getColor(R.color.common_main_orange));
        // When the start is past the end, the range crosses midnight. Start 1320 (22:00) and end
        // 360 (06:00) light the track from its left edge to 06:00 and from 22:00 to its right
        // edge.
        if (startX <= endX) {
            canvas.drawLine(startX, y, endX, y, paint);
        } else {
            canvas.drawLine(toX(0), y, endX, y, paint);
            canvas.drawLine(startX, y, toX(MAX), y, paint);
        }
        canvas.drawCircle(startX, y, startRadius, paint);
        canvas.drawCircle(endX, y, endRadius, paint);
    }
}
