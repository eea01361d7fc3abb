package com.prirebex.limesmart.view.gesture.model;

/**
 * Class describing a touch point.
 */
public class TouchPoint {
    /**
     * Mode none
     */
    public static int MODE_NONE = 0;
    /**
     * Mode single
     */
    public static int MODE_SINGLE = 1;
    /**
     * Mode multi
     */
    public static int MODE_MULTI = 2;
    /** Coordinates of the point.*/
    public float x, y;
    /** First state value.*/
    public int stateA = 0;
    /** Second state value.*/
    public int stateB = 0;

    /** Default constructor.*/
    public TouchPoint() {
    }

    /**
     * Constructor.
     * @param x X coordinate.
     * @param y Y coordinate.
     */
    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
