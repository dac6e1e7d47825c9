package com.syterio.in.android.uhconverter.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the current wheel item changes, from code
 * (setCurrentItem) or while the user scrolls.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when the current item has changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of the current item
	 * @param newValue the new value of the current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
