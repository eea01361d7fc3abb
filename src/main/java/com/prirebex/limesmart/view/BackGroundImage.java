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
    private List<Drawable> mDrawableLists;
    private float mDegree;
    private int mPosition;

    public BackGroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableLists(List<Drawable> mDrawableLists) {
        this.mDrawableLists = mDrawableLists;
    }

    public void setmDegree(float mDegree) {
        this.mDegree = mDegree;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas, mPosition, 255);
        if (mPosition + 1 < mDrawableLists.size()) {
            drawLayer(canvas, mPosition + 1, (int) (255 * mDegree));
        }
    }

    private void drawLayer(Canvas canvas, int index, int alpha) {
        Drawable drawable = mDrawableLists.get(index);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
