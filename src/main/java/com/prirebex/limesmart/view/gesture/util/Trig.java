package com.prirebex.limesmart.view.gesture.util;

public class Trig {
	/**
	 * Returns atan2(y, x) in degrees.
	 * @return angle
	 */
	public static double atan2Degrees(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}
}
