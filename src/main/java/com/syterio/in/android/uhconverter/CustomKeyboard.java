/*
 * Drives an on-screen KeyboardView taken from the host activity's layout and applies its key
 * presses to whichever EditText has focus. The constructor binds the keyboard layout and the key
 * listener to that view and keeps the system soft keyboard hidden. registerEditText wires an
 * EditText so that focus, clicks and touches show or hide this keyboard instead of the system one.
 * Each press is applied to the focused field's text in onKey, then replayed to the host activity
 * as a KeyEvent.
 */
package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CustomKeyboard extends KeyboardView {
	public static final int CodeCancel = Keyboard.KEYCODE_CANCEL;
	public static final int CodeDelete = Keyboard.KEYCODE_DELETE;
	/**
	 * onKey compares each pressed key's primaryCode with these constants; a code not matched by
	 * any branch falls to the last branch and is inserted as the char with that value.
	 */
	public static final int CodePrev = 55000;
	public static final int CodeAllLeft = 55001;
	public static final int CodeLeft = 55002;
	public static final int CodeRight = 55003;
	public static final int CodeAllRight = 55004;
	public static final int CodeNext = 55005;
	public static final int CodeClear = 55006;
	public static final int CodeDZero = 55007;
	public static final int Coderefresh = 55008;
	public static final int Codeswap = 55009;
	public static final int emptyKey = 555555008;
	public static final int calcKey = 5500847;
	public static final int alphaB = 666;
	/**
	 * 46 and 48 are the char values of '.' and '0', so casting them to char in onKey inserts those
	 * characters.
	 */
	public static final int decimalKey = 46;
	public static final int decSciKey = 550081234;
	public static final int plusminusKey = 5500846;
	public static final int binZeroOne = 56001;
	public static final int binOneZero = 56010;
	public static final int binOneOne = 56011;
	public static final int CodeZero = 48;

	private KeyboardView mKeyboardView;
	private Activity mHostActivity;

	/**
	 * All key handling goes through this listener; only onKey does anything, and every other
	 * callback is left empty.
	 */
	private OnKeyboardActionListener mOnKeyboardActionListener = new OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// NOTE We can say '<Key android:codes="49,50" ... >' in the xml
			// file; all codes come in keyCodes, the first
			// in this list in primaryCode
			// Get the EditText and its Editable
			View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
			// A key is ignored, and no KeyEvent is sent, when nothing has focus or the focused
			// view's class name does not contain "EditText".
			if (focusCurrent == null
					|| focusCurrent.getClass().toString()
							.contains("EditText") == false)
				return;
			EditText edittext = (EditText) focusCurrent;
			Editable editable = edittext.getText();
			// start is the text length, not the caret, so deletes and inserts act at the end of
			// the text even after the arrow keys move the caret.
			int start = edittext.length();
			if (editable != null) {

				// Apply the key to the edittext
				if (primaryCode == CodeCancel) {
					hideCustomKeyboard();
				} else if (primaryCode == CodeDelete) {
					// On empty text the delete key does nothing, because start - 1 would be -1.
					if (start > 0)
						editable.delete(start - 1, start);
				} else if (primaryCode == CodeClear) {
					editable.clear();
				} else if (primaryCode == CodeLeft) {
					// The arrows move the caret from where it is, not from the end.
					if (edittext.getSelectionStart() > 0)
						edittext.setSelection(edittext.getSelectionStart() - 1);
				} else if (primaryCode == CodeRight) {
					if (edittext.getSelectionStart() < edittext.length()) {
						edittext.setSelection(edittext.getSelectionStart() + 1);
					}
				} else if (primaryCode == CodeAllLeft) {
					edittext.setSelection(0);
				} else if (primaryCode == CodeAllRight) {
					edittext.setSelection(edittext.length());
				} else if (primaryCode == CodePrev) {
					View viewPrev = edittext.focusSearch(View.FOCUS_BACKWARD);
					if (viewPrev != null) {
						viewPrev.requestFocus();
					}
				} else if (primaryCode == CodeNext) {
					View viewNext = edittext.focusSearch(View.FOCUS_FORWARD);
					if (viewNext != null) {
						viewNext.requestFocus();
					}
				} else if (primaryCode == CodeDZero) {
					// "00" is only appended to non-empty text, so a value cannot begin with a
					// double zero.
					if (start > 0)
						editable.insert(start, "00"); // 00
				} else if (primaryCode == binZeroOne) {
					editable.insert(start, "01"); // 01
				} else if (primaryCode == binOneZero) {
					editable.insert(start, "10"); // 10
				} else if (primaryCode == binOneOne) {
					editable.insert(start, "11"); // 11
				} else if (primaryCode == alphaB) {
					editable.insert(start, "B"); // B
				} else if (primaryCode == Coderefresh) {
					// Do nothing
				} else if (primaryCode == emptyKey) {
					// Do nothing
				} else if (primaryCode == Codeswap) {
					// Do nothing
				} else if (primaryCode == calcKey) {
					// Do nothing
				} else if (primaryCode == plusminusKey) {
					// Do nothing
				} else if (primaryCode == decimalKey) {
					// On empty text '.' becomes "0."; otherwise it is appended only if no '.' is
					// present yet, so the text holds at most one decimal point.
					if (start == 0) {
						editable.insert(start, "0.");
					} else {
						if (!editable.toString().contains(".")) {
							editable.insert(start,
									Character.toString((char) primaryCode));
						}
					}
				} else if (primaryCode != CodeZero || start > 0) {
					// Do not allow user to enter 0 as first value
					// If first entered value is 0 then remove the old one and
					// insert this new value
					if (start == 1) {
						// This branch is reached for any other code except '0' on empty text,
						// which is dropped. When the text is exactly "0", typing '5' clears it and
						// resets start, giving "5" rather than "05".
						if (editable.toString().contentEquals("0")) {
							editable.clear();
							start = 0;
						}
					}

					// The key code is cast to char, so for example 49 inserts "1".
					editable.insert(start, Character.toString((char) primaryCode));
				}
			}
			// -------------------------------
			// Dispatch the event to the host activity
			// -------------------------------
			long eventTime = System.currentTimeMillis();
			// The event is an ACTION_UP carrying the raw primaryCode, including the 55000-range
			// codes, and it is sent for keys that changed nothing, such as Coderefresh.
			KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, primaryCode, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			mHostActivity.dispatchKeyEvent(event);
		}

		@Override
		public void onPress(int arg0) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * The view that is actually used is the one with viewid in the host's current layout, so
	 * setContentView must already have run. Preview popups are turned off, and the window's soft
	 * input mode keeps the system keyboard hidden.
	 */
	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		super(host, null);

		mHostActivity = host;

		mKeyboardView = mHostActivity.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

		mHostActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * v is only a source of the window token used to hide the system keyboard; a null v skips that
	 * step.
	 */
	public void showCustomKeyboard(View v) {
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
		if (v != null) {
			((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * GONE frees the keyboard's layout space, and disabling it stops it from taking presses while
	 * hidden.
	 */
	public void hideCustomKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}

	public void registerEditText(int editTextId) {
		// Find the EditText
		EditText edittext = mHostActivity.findViewById(editTextId);

		// The keyboard follows focus: it is shown when the field gains focus and hidden when the
		// field loses it.
		edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// NOTE By setting the on focus listener, we can show the custom keyboard when the edit box gets
				// focus, but also hide it when the edit box loses focus
				if (hasFocus)
					showCustomKeyboard(v);
				else
					hideCustomKeyboard();
			}
		});
		edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});
		// Switching the input type to TYPE_NULL while the EditText handles the touch lets the
		// caret move without the system keyboard opening; the original type is then restored.
		edittext.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();
				edittext.setInputType(InputType.TYPE_NULL);
				edittext.onTouchEvent(event);
				edittext.setInputType(inType);
				return true;
			}
		});
		// Disable suggestions
		edittext.setInputType(edittext.getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// With long clicks off and IME_ACTION_DONE set, long presses are not handled and the field
		// offers a done action.
		edittext.setLongClickable(false);
		edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Taking focus here fires the focus listener above, which shows the custom keyboard.
		edittext.requestFocus();
	}
}
