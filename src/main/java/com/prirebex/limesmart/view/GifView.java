/*
 * setMovieResource decodes a GIF into a Movie and records a start time. onMeasure sizes the view
 * to the movie times scale, and onDraw picks the frame from the time elapsed since that start.
 * Each draw requests the next one, so playback keeps going while the view is shown.
 */
package com.prirebex.limesmart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop, scaled and centred.
 */
public class GifView extends View {
    private Movie movie;
    private float scale = 1f;
    private long startTime;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing runs on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Resetting the start time restarts playback from the first frame.
        startTime = SystemClock.uptimeMillis();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // decodeStream gives null for a stream it cannot read
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The scaled size is what resolveSize asks for. For example, a 100-pixel-wide movie at
        // scale 1.5 asks for 150, limited by the parent's spec.
        setMeasuredDimension(resolveSize((int) (movie.width() * scale), widthMeasureSpec),
                resolveSize((int) (movie.height() * scale), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        // The elapsed time wraps at the duration. At 1000 ms and 2350 ms elapsed, the frame is at
        // 350. A duration of 0, as for a single-frame image, pins the frame to 0 and avoids
        // division by zero.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.scale(scale, scale);
        // The offsets are in scaled units. At width 300 and scale 2 with a 100-wide movie, (150 -
        // 100) / 2 = 25 units, which is 50 pixels on screen.
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
        // Requesting another draw at once keeps the animation running.
        invalidate();
    }
}
