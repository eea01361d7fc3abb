/*
 * Lays out nine dots in a square grid centred in the view. While a finger is down, each dot it
 * comes within a radius of is added to path in touch order and marked selected, so it is added
 * once. On release, complete turns path into an index array and reports it to the
 * GestureLockCallback as a pattern or an error, depending on status and mIndexs. onDraw shows the
 * selected dots, the links between them and a line to the finger, or plain dots only when show is
 * false.
 */
package com.prirebex.limesmart.view.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.view.gesture.model.TouchPoint;
import com.prirebex.limesmart.view.gesture.util.GestureAngles;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 3x3 dots to draw a pattern on. Status 0 sets a pattern; status 1 checks it against mIndexs, and
 * each mismatch takes one of errorTimes.
 */
public class CustomLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot i sits in row i / 3 and column i % 3; stateA 1 marks it as part of the current path.
     */
    private final TouchPoint[] points = new TouchPoint[9];
    private final ArrayList<Integer> path = new ArrayList<Integer>();
    private TouchPoint finger;
    private float radius;

    private GestureLockCallback listener;
    private int[] mIndexs;
    private int errorTimes;
    private int status;
    private boolean show = true;

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            points[i] = new TouchPoint();
        }
    }

    public void setOnCompleteListener(GestureLockCallback listener) {
        this.listener = listener;
    }

    public void setmIndexs(int[] mIndexs) {
        this.mIndexs = mIndexs;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    /**
     * Tries left.
     */
    public int getErrorTimes() {
        return errorTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Whether the drawn path is shown.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example, 300x600: cell 100, radius 25 and the grid starting 150 down, so dot 0 is at
        // (50, 200) and dot 4 at (150, 300), the view's centre.
        float cell = Math.min(w, h) / 3f;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            points[i].x = (w - 3 * cell) / 2 + cell * (i % 3 + 0.5f);
            points[i].y = (h - 3 * cell) / 2 + cell * (i / 3 + 0.5f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new pattern, so the old path and selections are cleared
                // first.
                path.clear();
                for (TouchPoint point : points) {
                    point.stateA = 0;
                }
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                finger = new TouchPoint(event.getX(), event.getY());
                for (int i = 0; i < 9; i++) {
                    // Only dots the finger actually enters are added; a dot passed over between
                    // two touched dots is not.
                    if (points[i].stateA == 0 && GestureAngles.isWithinRadius(finger.x, finger.y, radius, points[i].x, points[i].y)) {
                        points[i].stateA = 1;
                        path.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing finger before the redraw drops the trailing line to the finger.
                finger = null;
                complete();
                break;
        }
        invalidate();
        return true;
    }

    private void complete() {
        // With no listener or no dot touched, nothing is reported and errorTimes is kept.
        if (listener == null || path.isEmpty()) {
            return;
        }
        int[] indexes = new int[path.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = path.get(i);
        }
        // Order and length both count: 0,1,2 against 2,1,0 is a mismatch, and a null mIndexs never
        // matches a drawn path.
        if (status == 1 && !Arrays.equals(indexes, mIndexs)) {
            errorTimes--;
            listener.onPatternError();
        } else if (status != 1 && indexes.length < 2) {
            // one dot cannot be stored as a pattern
            listener.onPatternError();
        } else {
            listener.onPatternComplete(indexes);
        }
    }

    /**
     * Draws a line from a to b along their angle.
     */
    private void drawLink(Canvas canvas, TouchPoint a, TouchPoint b) {
        canvas.save();
        // canvas.rotate takes degrees, so a line drawn along the x axis with the a-to-b distance
        // ends on b.
        canvas.rotate(GestureAngles.angleBetween(a, b), a.x, a.y);
        canvas.drawLine(a.x, a.y, a.x + (float) Math.hypot(b.x - a.x, b.y - a.y), a.y, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int orange = getResources().getColor(R.color.common_main_orange);
        paint.setStrokeWidth(radius / 5);
        for (TouchPoint point : points) {
            // With show false every dot is drawn as a grey outline and the return below skips the
            // links, hiding the pattern.
            boolean selected = show && point.stateA == 1;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? orange : Color.LTGRAY);
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
        if (!show || path.isEmpty()) {
            return;
        }
        paint.setColor(orange);
        for (int i = 1; i < path.size(); i++) {
            drawLink(canvas, points[path.get(i - 1)], points[path.get(i)]);
        }
        if (finger != null) {
            // path is non-empty here because of the return above.
            drawLink(canvas, points[path.get(path.size() - 1)], finger);
        }
    }
}
