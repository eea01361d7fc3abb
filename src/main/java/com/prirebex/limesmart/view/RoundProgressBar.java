/*
 * Draws a grey full ring, an orange arc for the progress and the number in the centre, redrawn
 * each time setProgress is called.
 */
package com.prirebex.limesmart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prirebex.limesmart.R;

/**
 * Ring showing a progress of 0 to 100 with the percentage in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For a 200x200 view: stroke 12.5 and radius 87.5, so the stroke's outer edge at 93.75
        // stays inside the view.
        float strokeWidth = Math.min(cx, cy) / 8;
        float radius = Math.min(cx, cy) - strokeWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.common_main_orange));
        // -90 degrees is the top; the sweep is progress times 3.6 clockwise, e.g. 25 gives 90
        // degrees.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, progress * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this offset puts the middle of the glyphs on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
