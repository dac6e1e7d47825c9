/*
 * Lets a text watcher be written as one method: the first two callbacks do nothing, and
 * afterTextChanged is declared again as abstract.
 */
package com.syterio.in.android.uhconverter.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on-change callbacks; subclasses implement only afterTextChanged.
 */
public abstract class CustomTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Because it is abstract, a subclass that omits afterTextChanged does not compile.
	 */
	@Override
	public abstract void afterTextChanged(Editable editable);
}
