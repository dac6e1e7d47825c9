/*
 * Drives the converter activities under Robolectric as a user would: keys typed on the custom
 * keyboard, spinner selections, clicks, a seek bar and swipes. The tests then assert the text and
 * visibility of the result views. Spinner changes post their callbacks, so the main looper is
 * idled before their results are read. The swipe helper sends its touch events through the window,
 * so gesture handling sees them as it would on a device.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.CustomKeyboardKeys.keys;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalcToolsTest {


	/**
	 * Sends each character of s to the keyboard as one key, in order.
	 */
	private static void type(Activity a, String s) {
		for (char ch : s.toCharArray()) {
			keys(a, ch);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bmiFromKeyboardKeepsResultAcrossUnits() {
		// Focus starts in the weight field, so "70" is the weight in kilograms. Requesting focus
		// on edt4 then sends "175" to the height field in centimetres.
		BMIConversion a = Robolectric.buildActivity(BMIConversion.class).setup().get();
		type(a, "70");
		a.findViewById(R.id.edt4).requestFocus();
		type(a, "175");
		// 70 / 1.75² = 22.857, which is shown rounded to one decimal as 22.9.
		assertEquals("22.9", text(a, R.id.bmivalue));
		assertEquals(a.getString(R.string.bmi_status_healthy), text(a, R.id.bmistatus));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bmi_result_view).getVisibility());

		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching weight to pounds must convert the typed 70 kg in place (about 2.2046 lb per
		// kg) and keep the BMI unchanged.
		assertEquals("154.32358", text(a, R.id.edt_pound));
		assertEquals("22.9", text(a, R.id.bmivalue));
		((Spinner) a.findViewById(R.id.spinner2)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", text(a, R.id.edt5));
		assertEquals("9", text(a, R.id.edt6));
		// The height is now held as the rounded 5 ft 9 in instead of 175 cm, so the BMI is
		// recomputed from it and drops to 22.8.
		assertEquals("22.8", text(a, R.id.bmivalue));

		a.findViewById(R.id.edt_pound).requestFocus();
		// This key must clear the result and bring back the default view instead of the result
		// view.
		keys(a, 55006);
		assertEquals("", text(a, R.id.bmivalue));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bmi_default_view).getVisibility());
	}

	@Test
	public void bmiCategoryBoundaries() {
		BMIConversion a = Robolectric.buildActivity(BMIConversion.class).setup().get();
		((EditText) a.findViewById(R.id.edt4)).setText("175");
		// With 175 cm (1.75² = 3.0625), each weight lands just below or exactly on a boundary,
		// e.g. 56.65625 / 3.0625 = 18.5 and 91.875 / 3.0625 = 30.0. This checks which category
		// each boundary value falls into.
		String[][] cases = { { "56.35", "18.4", "under" }, { "56.65625", "18.5", "healthy" },
				{ "76.25", "24.9", "healthy" }, { "76.5625", "25.0", "over" },
				{ "91.56", "29.9", "over" }, { "91.875", "30.0", "obese" } };
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.edt1)).setText(c[0]);
			// The input weight is passed as the assertion message, so a failure names the failing
			// case.
			assertEquals(c[0], c[1], text(a, R.id.bmivalue));
			// The status string is looked up by name from the case suffix, e.g. "over" becomes
			// bmi_status_over.
			int status = a.getResources().getIdentifier("bmi_status_" + c[2], "string", a.getPackageName());
			assertEquals(c[0], a.getString(status), text(a, R.id.bmistatus));
		}
	}

	@Test
	public void calculatorStartsAfreshAfterDivisionByZero() {
		Calculator a = Robolectric.buildActivity(Calculator.class).setup().get();
		// Presses 7 ÷ 0, then + 5 × 3 =. The result must be 15, which is 5 × 3 alone, so nothing
		// from the failed division carries into the next calculation.
		for (int id : new int[] { R.id.btn7, R.id.btndiv, R.id.btnzero, R.id.btnplus, R.id.btn5,
				R.id.btnmultiply, R.id.btn3, R.id.btnequal }) {
			a.findViewById(id).performClick();
		}
		assertEquals("15", text(a, R.id.txtInput));
	}

	@Test
	public void glucoseBothWaysWithDigitsPref() {
		// The digits preference is written before the activity is built, so the activity reads 2
		// when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE)
				.edit().putInt("NO_OF_DIGITS", 2).commit();
		Glucose a = Robolectric.buildActivity(Glucose.class).setup().get();
		type(a, "5.5");
		assertEquals("99.1", text(a, R.id.txt_result));
		assertEquals(a.getString(R.string.mg_dl), text(a, R.id.txt_result_unit));

		a.findViewById(R.id.radio_mg).performClick();
		keys(a, 55006);
		type(a, "100");
		// In the mg/dL direction, 100 must show with the two digits set by the preference.
		assertEquals("5.55", text(a, R.id.txt_result));
		assertEquals(a.getString(R.string.mmol), text(a, R.id.txt_result_unit));
		// Three presses of key code -5, one for each digit typed, must leave the result at 0
		// rather than empty.
		keys(a, -5, -5, -5);
		assertEquals("0", text(a, R.id.txt_result));
	}

	/** A finger's vertical swipe through the screen's window, from y0 to y1, a move every 8 ms. */
	private static void swipe(Activity a, int y0, int y1) {
		View window = a.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// The x coordinate stays at 200, so the whole motion is vertical.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, y0, 0));
		// Steps 1 to 20 are moves, each 1/20 of the way further. Step 21 is the up event, held at
		// y1 by Math.min. For 100 to 400, that is 15 px every 8 ms.
		for (int i = 1; i <= 21; i++) {
			// The clock advances before each event so the event times are 8 ms apart, and a fling
			// velocity can be computed from them.
			ShadowSystemClock.advanceBy(Duration.ofMillis(8));
			int action = i <= 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 200, y0 + (y1 - y0) * Math.min(i, 20) / 20, 0));
		}
	}

	@Test
	public void glucoseFromDashboardSwipesKeyboard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new UHConverterDatabase(app).new DataBaseHelper(app).createDataBase(); // as the splash screen does
		ListViewFragment.favImgStatus = false; // static: would carry over from another test
		// Dashboard type 1 is set before the converter is built, so the dashboard is built in that
		// form.
		app.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE).edit().putInt("DASHOBOARD_TYPE", 1).commit();
		ListView dashboard = Robolectric.buildActivity(Converter.class).setup().get().findViewById(R.id.list);
		// Every row is rebuilt and checked by its unit name, and only the glucose row gets a
		// click.
		for (int i = 0; i < dashboard.getAdapter().getCount(); i++) {
			View row = dashboard.getAdapter().getView(i, null, dashboard);
			if (app.getString(R.string.glucose_title).equals(((TextView) row.findViewById(R.id.unit_name)).getText().toString())) {
				dashboard.performItemClick(row, i, i);
			}
		}
		// The click must start the glucose screen. That intent is then used to build the activity,
		// so it starts as it would from the dashboard.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Glucose.class.getName(), intent.getComponent().getClassName());
		Glucose a = Robolectric.buildActivity(Glucose.class, intent).setup().get();
		View keyboard = a.findViewById(R.id.keyboardview);
		assertEquals(View.VISIBLE, keyboard.getVisibility());

		// y grows downwards, so 100 to 400 is a swipe down: it must hide the keyboard and show the
		// swipe-down toast. The swipe back up must show both again.
		swipe(a, 100, 400);
		assertEquals(View.GONE, keyboard.getVisibility());
		assertEquals(a.getString(R.string.swipe_down), ShadowToast.getTextOfLatestToast());
		swipe(a, 400, 100);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		assertEquals(a.getString(R.string.swipe_up), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void percentageBothModesWithSwapKey() {
		Percentage a = Robolectric.buildActivity(Percentage.class).setup().get();
		// In the first mode, the result is the first field as a percentage of the second: 20 of 80
		// is 25%.
		a.findViewById(R.id.edt_percent_is_val).requestFocus();
		type(a, "20");
		a.findViewById(R.id.edt_percent_of_val).requestFocus();
		type(a, "80");
		assertEquals("25%", text(a, R.id.txt_percent_of_val_result));
		// This key must swap the two fields, so the result becomes 80 of 20, which is 400%.
		keys(a, 55009);
		assertEquals("80", text(a, R.id.edt_percent_is_val));
		assertEquals("400%", text(a, R.id.txt_percent_of_val_result));

		a.findViewById(R.id.txt_val_of_percen).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.valu_of_percentage).getVisibility());
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(15);
		// In the value-of-percentage mode, the seek bar gives the percent: 15% of 200 is 30.
		type(a, "200");
		assertEquals("30", text(a, R.id.txt_percent_result));
		keys(a, 55006);
		assertEquals("0", text(a, R.id.txt_percent_result));
	}
}
