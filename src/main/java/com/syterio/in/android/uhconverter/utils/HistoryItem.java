/*
 * Common type for history rows; isSection tells headers from entries.
 */
package com.syterio.in.android.uhconverter.utils;

public interface HistoryItem {

	boolean isSection();
}
