/*
 * Lays out the inflated list, and any other inflated children, as one block shifted by pullDownY
 * plus pullUpY, with a created loading header just above it and a footer just below.
 * dispatchTouchEvent turns vertical finger moves into those offsets, sets the state from them and
 * calls requestLayout, so onLayout moves all three views. On release, a reached threshold starts
 * work through the listener and hide hands the return to PullTimer. The caller ends the work with
 * finishRefresh or finishLoadMore.
 */
package com.prirebex.limesmart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirebex.limesmart.R;

/**
 * Holds one list, and the view shown in its place when it is empty; pulling down past refreshDist
 * refreshes, pulling up at the list's end past loadMoreDist loads more. States: 0 idle, 1 release
 * to refresh, 2 refreshing, 3 release to load, 4 loading, 5 done.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * pullDownY stays within 0..height and pullUpY within -height..0; the touch code only starts
     * one of them while the other is zero.
     */
    float pullDownY, pullUpY;
    float refreshDist, loadMoreDist;
    float moveSpeed = 8;
    int state;
    boolean touching;
    PullTimer timer = new PullTimer(this, new SmoothScrollHandler(this));

    private PullActionListener listener;
    private AbsListView content;
    private TextView header, footer;
    private float lastY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(PullActionListener listener) {
        this.listener = listener;
    }

    void changeState(int to) {
        state = to;
    }

    /**
     * Moves the header or footer back step by step.
     */
    void hide() {
        timer.start(5);
    }

    /**
     * Posts once: after 1000 ms while the header is still pulled into view, otherwise at once.
     */
    public void finishRefresh(int result) {
        new RefreshDoneHandler(this).sendEmptyMessageDelayed(0, pullDownY > 0 ? 1000 : 0);
    }

    public void finishLoadMore(int result) {
        new LoadDoneHandler(this).sendEmptyMessageDelayed(0, pullUpY < 0 ? 1000 : 0);
    }

    private TextView createIndicator() {
        TextView view = new TextView(getContext());
        view.setText(R.string.global_loading);
        view.setGravity(Gravity.CENTER);
        // 20 dp on top and bottom, e.g. 40 px at density 2; this sets the indicator height and so
        // the pull thresholds.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child must be an AbsListView, or this cast throws ClassCastException.
        content = (AbsListView) getChildAt(0);
        header = createIndicator();
        footer = createIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        refreshDist = header.getMeasuredHeight();
        loadMoreDist = footer.getMeasuredHeight();
        // Example: pullDownY 120 puts the header at 0..120 and the content at 120..120+height;
        // pullUpY -80 lifts the content by 80 and shows the top 80 px of the footer.
        int offset = (int) (pullDownY + pullUpY);
        int height = getMeasuredHeight();
        header.layout(0, offset - header.getMeasuredHeight(), getWidth(), offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                child.layout(0, offset, getWidth(), offset + height);
            }
        }
        footer.layout(0, offset + height, getWidth(), offset + height + footer.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                timer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // half the finger's way, so the pull feels heavy
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A pull-down starts only on a downward move, with no pull-up, no load running and
                // the list at its top; once started it follows the finger both ways. A pull-up
                // likewise needs the list at its end and no refresh running.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != 4 && !content.canScrollList(-1))) {
                    pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
                } else if (pullUpY < 0 || (dy < 0 && state != 2 && !content.canScrollList(1))) {
                    pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy));
                }
                // While refreshing or loading the state is kept; otherwise refresh wins over load,
                // e.g. pullDownY 130 against a 120 px header gives state 1.
                if (state == 2 || state == 4) {
                    touching = true;
                } else if (pullDownY >= refreshDist) {
                    changeState(1);
                } else if (-pullUpY >= loadMoreDist) {
                    changeState(3);
                } else {
                    changeState(0);
                }
                requestLayout();
                // once pulled, the list no longer gets this touch
                if (pullDownY - pullUpY > 8) {
                    // pullDownY - pullUpY is the total shift with both signs counted positive; the
                    // cancel reaches the list through super.dispatchTouchEvent below.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDownY > refreshDist || -pullUpY > loadMoreDist) {
                    touching = false;
                }
                // Only a release in state 1 or 3 starts work, moving to 2 or 4 before the listener
                // is called; hide runs on every release.
                if (state == 1) {
                    changeState(2);
                    listener.onRefresh(this);
                } else if (state == 3) {
                    changeState(4);
                    listener.onLoadMore(this);
                }
                hide();
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps every later event of the gesture coming here, whatever the children
        // did with it.
        return true;
    }
}
