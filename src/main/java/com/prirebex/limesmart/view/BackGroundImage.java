/*
 * An owner sets the page list, the current position and the scroll offset through the setters, and
 * onDraw layers at most two drawables from them. The setters do not redraw, so new values show at
 * the next draw. setDrawables must be called before the first draw.
 */
package com.prirebex.limesmart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws the drawable of the current page, blended toward the next one by the scroll offset.
 */
public class BackGroundImage extends View {
    private List<Drawable> drawables;
    private float pageOffset;
    private int position;

    public BackGroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    public void setPageOffset(float pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The current page is always fully opaque underneath.
        drawLayer(canvas, position, 255);
        if (position + 1 < drawables.size()) {
            // The next page fades in over it. For example, an offset of 0.5 gives alpha 127. On
            // the last page there is no next layer.
            drawLayer(canvas, position + 1, (int) (255 * pageOffset));
        }
    }

    private void drawLayer(Canvas canvas, int index, int alpha) {
        Drawable drawable = drawables.get(index);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        // setAlpha stays on the shared Drawable, so a later draw sets it again before drawing.
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
