/*
 * Sorts keypad buttons into kinds, such as numbers, operators, clear and result.
 */
package com.syterio.in.android.uhconverter.adapters;

public enum KeypadButtonCategory {
	MEMORYBUFFER, NUMBER, OPERATOR, DUMMY, CLEAR, RESULT, OTHER
}
