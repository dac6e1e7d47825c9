package com.syterio.in.android.uhconverter.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture callbacks for swipes and double taps. Directions: 1 up, 2 down (as Glucose handles them).
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		this.detector = new GestureDetector(context, this);
		this.listener = sgl;
	}

	/**
	 * Feed the activity's touch events here, e.g. from dispatchTouchEvent.
	 */
	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float yDistance = e2.getY() - e1.getY();
		// Only a mostly vertical fling counts; y grows downwards, so a fling up has a negative distance.
		if (Math.abs(yDistance) > Math.abs(e2.getX() - e1.getX())) {
			listener.onSwipe(yDistance < 0 ? 1 : 2);
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
