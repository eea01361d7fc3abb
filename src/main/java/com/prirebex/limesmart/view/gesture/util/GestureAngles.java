package com.prirebex.limesmart.view.gesture.util;

import android.content.Context;

import com.prirebex.limesmart.view.gesture.model.TouchPoint;

/**
 * Angle and conversion helpers for gestures.
 */
public class GestureAngles {
    /**
     * Returns atan2(y, x) in degrees.
     * @param y Y-Coordinate.
     * @param x X-Coordinate.
     * @return Angle in degrees.
     */
    public static float atan2Degrees(float y, float x) {
        return (float) Trig.atan2Degrees(y, x);
    }

    /**
     * Returns the angle between two point.
     * @param p1 First Point.
     * @param p2 second Point.
     * @return Angle.
     */
    public static float angleBetween(TouchPoint p1, TouchPoint p2) {
        float tx1 = p1.x;
        float ty1 = p1.y;
        float tx2 = p2.x;
        float ty2 = p2.y;
        //Handle special cases
        if (tx2 == tx1) {
            if (ty2 > ty1) {
                return 90;
            } else if (ty2 < ty1) {
                return 270;
            }
        } else if (ty2 == ty1) {
            if (tx2 > tx1) {
                return 0;
            } else if (tx2 < tx1) {
                return 180;
            }
        }
        //NORMAL CASE:
        //Right side
        if (tx2 > tx1) {
            if (ty2 > ty1) {
                return atan2Degrees(Math.abs(ty2 - ty1), Math.abs(tx2 - tx1));
            } else if (ty2 < ty1) {
                return 360 - atan2Degrees(Math.abs(ty2 - ty1), Math.abs(tx2 - tx1));
            }
        }
        //Left side
        else if (tx2 < tx1) {
            if (ty2 > ty1) {
                // Swapping the arguments measures from the vertical axis; for example, dx=-1 and
                // dy=1 gives 90+45=135.
                return 90 + atan2Degrees(Math.abs(tx2 - tx1), Math.abs(ty2 - ty1));
            } else if (ty2 < ty1) {
                return 270 - atan2Degrees(Math.abs(tx2 - tx1), Math.abs(ty2 - ty1));
            }
        }
        // Reached only when both points coincide.
        return 0;
    }

    /**
     * Joins the numbers, each followed by a comma.
     */
    public static String intsToString(Context context, int[] integers) {
        String string = "";
        for (int number : integers) {
            string += number + ",";
        }
        return string;
    }

    /**
     * Tests if x,y is within a radius of tx,ty.
     * @return true if it is within the radius, false if it is not
     */
    public static boolean isWithinRadius(float x, float y, float radius, float tx, float ty) {
        // The distance is strictly less than radius, so points on the circle are outside.
        if (Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty)) < radius) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parse string to int-array.
     * @param context Context.
     * @param string The String.
     * @return Int-Array.
     */
    public static int[] stringToInts(Context context, String string) {
        int[] numbers;
        if (string != null) {
            // split drops trailing empties, so "1,2," gives two values.
            String[] strings = string.split(",");
            numbers = new int[strings.length];
            // An empty string gives {0}; non-numeric parts throw NumberFormatException.
            if (!string.isEmpty()) {
                for (int i = 0; i < strings.length; i++) {
                    numbers[i] = Integer.valueOf(strings[i]);
                }
            }
        } else {
            numbers = new int[0];
        }
        return numbers;
    }
}
