/*
 * Tests the hex/decimal/binary converter and the CAGR calculator through their custom keyboards.
 * touch sends a down and up event to move focus to a field, and keys types into whichever field is
 * focused. The hex test converts each way, takes a value back from the calculator and opens the
 * chart. The CAGR test derives the missing field from the other three and also checks sharing and
 * reset.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.CustomKeyboardKeys.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HexCagrTest {


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sends both ACTION_DOWN and ACTION_UP at (1,1) so the field's touch handling runs as on a
	 * tap, then idles the main looper.
	 */
	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hexDecimalBinaryBothWaysCalculatorAndChart() throws Exception {
		HexConversion a = Robolectric.buildActivity(HexConversion.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// FF = 15×16 + 15 = 255, which is 11111111 in binary.
		keys(a, 'F', 'F');
		assertEquals("255", text(a, R.id.edt_decimal_val));
		assertEquals("11111111", text(a, R.id.edt_binary_val));

		touch(a.findViewById(R.id.edt_binary_val));
		keys(a, 55006);
		assertEquals("", text(a, R.id.edt_hex_val));
		// Binary 10111 = 16+4+2+1 = 23 decimal = 1×16 + 7, which is 17 in hex.
		keys(a, '1', '0', '1', 56011);
		assertEquals("23", text(a, R.id.edt_decimal_val));
		assertEquals("17", text(a, R.id.edt_hex_val));

		touch(a.findViewById(R.id.edt_hex_val));
		// Hex BB = 11×16 + 11 = 187 = 10111011 in binary.
		keys(a, 55006, 666, 666);
		assertEquals("187", text(a, R.id.edt_decimal_val));
		assertEquals("10111011", text(a, R.id.edt_binary_val));

		touch(a.findViewById(R.id.edt_decimal_val));
		// The calculator is started with the current decimal 187 as its input.
		keys(a, 5500847);
		ShadowActivity.IntentForResult calc = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("187", calc.intent.getStringExtra("Calculator_Result"));
		// A returned "-12.5" is shown as 12: sign and fraction are dropped, giving C in hex and
		// 1100 in binary.
		shadowOf(a).receiveResult(calc.intent, Activity.RESULT_OK,
				new Intent().putExtra("Calculator_Result", "-12.5"));
		assertEquals("12", text(a, R.id.edt_decimal_val));
		assertEquals("C", text(a, R.id.edt_hex_val));
		assertEquals("1100", text(a, R.id.edt_binary_val));

		touch(a.findViewById(R.id.chartbutton));
		Intent chartIntent = shadowOf(a).getNextStartedActivity();
		HexDeciBinChart chart = Robolectric.buildActivity(HexDeciBinChart.class, chartIntent).setup().get();
		ListAdapter rows = ((ListView) chart.findViewById(R.id.hex_chart_list)).getAdapter();
		// The chart has 16 rows, and row 15 holds F, 15 and 1111 under the keys hex, dec and bin.
		assertEquals(16, rows.getCount());
		Map<?, ?> last = (Map<?, ?>) rows.getItem(15);
		assertEquals("F", last.get("hex"));
		assertEquals("15", last.get("dec"));
		assertEquals("1111", last.get("bin"));
	}

	@Test
	public void cagrDerivesTheMissingFieldAndShares() throws Exception {
		CAGRConversion a = Robolectric.buildActivity(CAGRConversion.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Begin 100, end 200, 5 years: (200/100)^(1/5) − 1 = 2^0.2 − 1 ≈ 0.1487, shown as 14.87.
		// The derived field is disabled.
		keys(a, '1', '0', '0');
		touch(a.findViewById(R.id.edt_ending_val));
		keys(a, '2', '0', '0');
		touch(a.findViewById(R.id.edt_number_val));
		keys(a, '5');
		assertEquals("14.87", text(a, R.id.edt_cagr_val));
		assertFalse(a.findViewById(R.id.edt_cagr_val).isEnabled());

		a.findViewById(R.id.img_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("14.87"));

		// Refresh clears the derived CAGR and enables its field again.
		a.findViewById(R.id.img_refresh).performClick();
		assertEquals("", text(a, R.id.edt_cagr_val));
		assertTrue(a.findViewById(R.id.edt_cagr_val).isEnabled());
		// Begin 100, CAGR 10, 2 years: 100 × 1.1² = 121.
		keys(a, '1', '0', '0');
		touch(a.findViewById(R.id.edt_cagr_val));
		keys(a, '1', '0');
		touch(a.findViewById(R.id.edt_number_val));
		keys(a, 45, '2');
		assertEquals("121", text(a, R.id.edt_ending_val));
		// With years now -2 the ending value is 100 / 1.1² ≈ 82.64.
		keys(a, 45);
		assertEquals("-2", text(a, R.id.edt_number_val));
		assertEquals("82.64", text(a, R.id.edt_ending_val));
	}
}
