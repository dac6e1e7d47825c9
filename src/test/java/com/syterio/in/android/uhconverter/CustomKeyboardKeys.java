package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;

import org.robolectric.util.ReflectionHelpers;

/** Presses keys on a screen's custom keyboard the way CustomKeyboard receives them from KeyboardView. */
final class CustomKeyboardKeys {

	private CustomKeyboardKeys() {
	}

	/** On the screen's keyboard R.id.keyboardview. */
	static void keys(Activity a, int... codes) {
		keys((KeyboardView) a.findViewById(R.id.keyboardview), codes);
	}

	static void keys(KeyboardView keyboardView, int... codes) {
		KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(keyboardView,
				"getOnKeyboardActionListener");
		for (int code : codes) {
			listener.onKey(code, new int[] { code });
		}
	}
}
