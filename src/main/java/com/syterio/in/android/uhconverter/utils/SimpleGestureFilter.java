package com.syterio.in.android.uhconverter.utils;

/**
 * Gesture callbacks for swipes and double taps. Directions: 1 up, 2 down (as Glucose handles them).
 */
public class SimpleGestureFilter {

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
