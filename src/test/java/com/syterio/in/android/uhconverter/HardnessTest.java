/*
 * Tests the hardness converter, from the table list through HardnessResultActivity and its
 * calculator hand-off. Input goes through CustomKeyboardKeys, which calls the keyboard's action
 * listener directly as the screen's KeyboardView would. The checks cover result formatting (plain,
 * prefixed "~", "---" with a range message), swapping the two scales, back handling with the
 * keyboard shown, and restoring the table when the activity restarts without extras.
 * HardnessConverter.loadResult is also checked directly for inputs that give no result.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.CustomKeyboardKeys.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.adapters.KeypadAdapter;
import com.syterio.in.android.uhconverter.contentprovider.HardnessConverter;
import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.utils.KeypadButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class HardnessTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Prepares the database before each test so the Steel table is available to the screens.
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idles the main looper after setup so work posted during creation has run before views are
	 * read.
	 */
	private ActivityController<HardnessResultActivity> startResult(Intent intent) {
		ActivityController<HardnessResultActivity> c = Robolectric
				.buildActivity(HardnessResultActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void listOpensTableThenConvertsExactInterpolatedAndOutOfRange() throws Exception {
		HardnessConverterActivity list = Robolectric.buildActivity(HardnessConverterActivity.class)
				.setup().get();
		ListView lv = list.findViewById(R.id.unit);
		// Steel is the only table listed, and tapping it passes "Steel" as the table-name extra.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Steel", ((TextView) row.findViewById(R.id.main_wheel_text)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("Steel", open.getStringExtra("NAME_OF_TABLE_IN_DATABASE"));

		// Second wheel on Brinell (restored from the saved position), first on Vickers.
		ctx.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE).edit()
				.putInt("HC_SECOND_WHEEL_POSITION", 1).commit();
		HardnessResultActivity a = startResult(open).get();
		assertEquals("Vickers", text(a, R.id.resultText1));
		assertEquals("Brinell", text(a, R.id.resultText2));

		// Vickers 392 gives Brinell 371 with no "~" prefix and no message.
		keys(a, '3', '9', '2');
		assertEquals("371", text(a, R.id.resultEditText2));
		assertEquals(View.GONE, a.findViewById(R.id.displayMessage).getVisibility());

		// 419 shows a "~" prefix, unlike 392 above.
		keys(a, 55006, '4', '1', '9');
		assertEquals("~396", text(a, R.id.resultEditText2));

		// -5 is Keyboard.KEYCODE_DELETE. After two deletes the input falls outside 110.0–595.0, so
		// the result is "---" and the message shows that range.
		keys(a, -5, -5);
		assertEquals("---", text(a, R.id.resultEditText2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.displayMessage).getVisibility());
		assertEquals(a.getString(R.string.invalid_input) + " 110.0 to 595.0",
				text(a, R.id.displayMessage));

		// After key 55009 the two wheel labels have traded places.
		keys(a, 55009);
		assertEquals("Brinell", text(a, R.id.resultText1));
		assertEquals("Vickers", text(a, R.id.resultText2));

		// With the keyboard shown, the first back only hides it and the second finishes the
		// activity.
		a.findViewById(R.id.show_hide_keyboard).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.keyboardview).getVisibility());
		a.onBackPressed();
		assertEquals(View.GONE, a.findViewById(R.id.keyboardview).getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noResultBelowTheTableOrWithoutValue() {
		HardnessConverter db = new HardnessConverter(ctx);
		// An empty value and 100 both yield the "Not Available" string rather than a number.
		assertEquals("Not Available", db.loadResult("Steel", "Brinell_HB", "Vickers_HV", ""));
		assertEquals("Not Available", db.loadResult("Steel", "Brinell_HB", "Vickers_HV", "100"));
	}

	@Test
	public void calculatorResultBecomesTheInput() throws Exception {
		ActivityController<HardnessResultActivity> c = startResult(
				new Intent(ctx, HardnessResultActivity.class).putExtra("NAME_OF_TABLE_IN_DATABASE", "Steel"));
		HardnessResultActivity a = c.get();
		// This key code starts Calculator for a result.
		keys(a, 5500847);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Calculator.class.getName(), started.intent.getComponent().getClassName());

		Calculator calc = Robolectric.buildActivity(Calculator.class, started.intent).setup().get();
		KeypadAdapter keypad = new KeypadAdapter(calc);
		// Passes the view built for position 0 as the convertView for position 3, which must still
		// be tagged BACKSPACE.
		assertEquals(KeypadButton.BACKSPACE, keypad.getView(3, keypad.getView(0, null, null), null).getTag());
		// 2 + 3 × 4 = gives 20, so the calculator applies operators in entry order: (2+3)×4.
		for (int id : new int[] { R.id.btn2, R.id.btnplus, R.id.btn3, R.id.btnmultiply, R.id.btn4,
				R.id.btnequal }) {
			calc.findViewById(id).performClick();
		}
		assertEquals("20", text(calc, R.id.txtInput));
		calc.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(calc).getResultCode());

		// Pausing, delivering the result and resuming mirrors the real lifecycle around
		// onActivityResult. The calculator's 20 ends up as the first value.
		c.pause();
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(calc).getResultIntent());
		c.resume();
		assertEquals("20", text(a, R.id.resultEditText1));
	}

	@Test
	public void restartWithoutExtrasReturnsToSavedTable() {
		ActivityController<HardnessResultActivity> first = startResult(
				new Intent(ctx, HardnessResultActivity.class).putExtra("NAME_OF_TABLE_IN_DATABASE", "Steel"));
		// The restarted activity gets no table extra yet shows Vickers, so it uses the table saved
		// by the first instance.
		first.pause().stop();
		HardnessResultActivity again = startResult(new Intent(ctx, HardnessResultActivity.class)).get();
		assertEquals("Vickers", text(again, R.id.resultText1));
	}
}
