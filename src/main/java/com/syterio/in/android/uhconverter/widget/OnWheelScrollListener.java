package com.syterio.in.android.uhconverter.widget;

/**
 * Wheel scrolled listener interface, told when the user starts and ends a scroll.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when the user starts to scroll the wheel
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when the scroll has ended and the wheel settled on its item
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
