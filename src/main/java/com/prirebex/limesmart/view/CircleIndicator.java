/*
 * setViewPager records the page and registers for tree scroll changes. onScrollChanged notices a
 * new current page, remembers the old one in last and restarts the animator. Each animation frame
 * stores the fraction and redraws, and onDraw sizes the dots from that fraction. setViewPager must
 * come before the first draw, since onDraw reads the pager and its adapter.
 */
package com.prirebex.limesmart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

/**
 * One dot per pager page; the dot of the current page grows, the previous one shrinks back.
 * The pager is followed through its scrolling, so its own page listener stays free.
 */
public class CircleIndicator extends View implements ViewTreeObserver.OnScrollChangedListener, ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Applied to the previous dot's growth, while the selected dot grows by the plain fraction.
     */
    private final Interpolator reverse = new CircleIndicatorInterpolator(this);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final float density = getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private int current;
    /**
     * -1 matches no page index, so before the first page change only the selected dot is enlarged.
     */
    private int last = -1;
    /**
     * Starts at 1 so the first page's dot is drawn at full size before any animation runs.
     */
    private float fraction = 1f;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(this);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged() {
        // Scroll changes come often, so the animation starts only when the current item really
        // differs.
        if (viewPager.getCurrentItem() != current) {
            last = current;
            current = viewPager.getCurrentItem();
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fraction = animation.getAnimatedFraction();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager.getAdapter().getCount();
        int selected = viewPager.getCurrentItem();
        float small = 3 * density, grow = 2 * density, gap = 16 * density;
        // Centres the row. With 3 dots, density 2 and width 200, gap is 32 and x is (200 - 64) / 2
        // = 68, so the dots sit at 68, 100 and 132.
        float x = (getWidth() - (count - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            float radius = small;
            if (i == selected) {
                radius += grow * fraction;
            } else if (i == last) {
                radius += grow * reverse.getInterpolation(fraction);
            }
            // 0x99FFFFFF is white at about 60 percent opacity.
            paint.setColor(i == selected ? Color.WHITE : 0x99FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
