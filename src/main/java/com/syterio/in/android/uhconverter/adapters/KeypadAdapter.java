/*
 * Supplies the calculator keypad grid, where each position maps to a fixed KeypadButton shown as
 * an ImageView with that button's image and background. One shared click listener, set through
 * setOnButtonClickListener, receives the taps. The button is stored as the view's tag so the
 * listener can tell the keys apart.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.utils.KeypadButton;

public class KeypadAdapter extends BaseAdapter {

	/**
	 * Array order is the display order, and getCount reports all 20 entries.
	 */
	private KeypadButton[] mButtons = { KeypadButton.C, KeypadButton.SIGN,
			KeypadButton.DIV, KeypadButton.BACKSPACE, KeypadButton.SEVEN,
			KeypadButton.EIGHT, KeypadButton.NINE, KeypadButton.MULTIPLY,
			KeypadButton.FOUR, KeypadButton.FIVE, KeypadButton.SIX,
			KeypadButton.MINUS, KeypadButton.ONE, KeypadButton.TWO,
			KeypadButton.THREE, KeypadButton.PLUS, KeypadButton.ZERO,
			KeypadButton.DZERO, KeypadButton.DECIMAL_SEP, KeypadButton.CALCULATE };
	private Context mContext;
	private View.OnClickListener mOnButtonClick;

	public KeypadAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Call this before the grid builds its views, because getView attaches whatever listener is
	 * set at that moment, null included.
	 */
	public void setOnButtonClickListener(View.OnClickListener onButtonClick) {
		mOnButtonClick = onButtonClick;
	}

	@Override
	public int getCount() {
		return mButtons.length;
	}

	@Override
	public Object getItem(int index) {
		return mButtons[index];
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ImageView buttonView = null;
		// A recycled view gets the background, listener, tag and image of its new key too.
		if (convertView == null) {
			buttonView = new ImageView(mContext); // For dynamic/programmatic
													// views
		} else {
			buttonView = (ImageView) convertView;
		}
		// Set the button background
		KeypadButton button = mButtons[index];
		// Only CALCULATE gets its own background; every other key shares keypad1.
		switch (button) {
		case CALCULATE:
			buttonView.setBackgroundResource(R.drawable.keypad_calculate);
			break;

		default:
			buttonView.setBackgroundResource(R.drawable.keypad1);
			break;
		}

		if (button != KeypadButton.DUMMY) {
			buttonView.setOnClickListener(mOnButtonClick);
		} else {
			buttonView.setClickable(false);
		}
		buttonView.setTag(button);

		// The value from getDrawableId is used as an image resource id.
		buttonView.setImageResource(mButtons[index].getDrawableId());
		return buttonView;
	}
}
