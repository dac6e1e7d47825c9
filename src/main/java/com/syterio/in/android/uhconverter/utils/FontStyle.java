/*
 * Picks pixel sizes for text, side-bar rows and other widgets from the screen size once, when the
 * class is first loaded. The static initializer reads the width and height from Constants.dm, so
 * that must be filled before anything touches FontStyle. Later size changes are not picked up. The
 * branches are tested in order, and the first match sets the values.
 */
package com.syterio.in.android.uhconverter.utils;

public class FontStyle {
	public static int deviceWidth = Constants.dm.widthPixels;
	public static int deviceHeight = Constants.dm.heightPixels;
	public static int vertical_text = 16;
	public static float header;
	public static float INFO_HEADER_DE;
	public static int sideBarFont;
	public static int sideBarSpace;
	public static int video;
	public static int resultEditText1;
	public static int resultEditText2;
	public static int wheelViewTranslation;
	public static int wheelTextSize = 18;

	// Sizes chosen by the screen width (and height for 720px wide screens)
	static {

		if (deviceWidth >= 1080) {
			header = 18;
			INFO_HEADER_DE = 16;
			sideBarFont = 46;
			sideBarSpace = 50;
			video = 80;
			resultEditText1 = 68;
			wheelViewTranslation = 375;
		} else if (deviceWidth >= 720 && deviceHeight <= 1280) {
			header = 18;
			INFO_HEADER_DE = 16;
			sideBarFont = 32;
			sideBarSpace = 34;
			video = 80;
			resultEditText1 = 68;
			wheelViewTranslation = 260;
		} else if (deviceWidth >= 540) {
			header = 18;
			INFO_HEADER_DE = 16;
			sideBarFont = 28;
			sideBarSpace = 22;
			video = 80;
			resultEditText1 = 68;
			wheelViewTranslation = 200;
		} else if (deviceWidth <= 540 && deviceWidth >= 480) {
			header = 22;
			INFO_HEADER_DE = 16;
			sideBarFont = 28;
			sideBarSpace = 22;
			video = 100;
			resultEditText2 = 110;
			resultEditText1 = 56;
			vertical_text = 16;
			wheelViewTranslation = 165;
		} else if (deviceWidth <= 320 && deviceWidth >= 240) {
			header = 20;
			INFO_HEADER_DE = 16;
			sideBarFont = 12;
			sideBarSpace = 13;
			video = 90;
			resultEditText1 = 50;
			wheelViewTranslation = 80;
		} else {
			header = 18;
			INFO_HEADER_DE = 14;
			vertical_text = 16;
			sideBarFont = 20;
			sideBarSpace = 10;
			video = 80;
			resultEditText1 = 62;
			wheelViewTranslation = 100;
		}

	}
}
