package com.syterio.in.android.uhconverter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Drives the UnitConversion screen in the tests: open it, pick units, press keys, read the result. */
final class UnitConversionScreen {

	private UnitConversionScreen() {
	}

	static Intent unit(Context ctx, String unitName) {
		return new Intent(ctx, UnitConversion.class).putExtra("UnitName", unitName);
	}

	static UnitConversion open(Intent intent) {
		return Robolectric.buildActivity(UnitConversion.class, intent).setup().get();
	}

	/** Picks the dimension with this key in the spinner. */
	static void select(UnitConversion a, int spinnerId, String key) {
		Spinner spinner = a.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().startsWith(key + " [")) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no " + key);
	}

	static String selected(UnitConversion a, int spinnerId) {
		return ((Spinner) a.findViewById(spinnerId)).getSelectedItem().toString();
	}

	/** Sends key codes the way the custom keyboard receives them. */
	static void press(UnitConversion a, int... codes) {
		CustomKeyboardKeys.keys(a, codes);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String result(UnitConversion a) {
		return ((TextView) a.findViewById(R.id.txt_unit_result)).getText().toString();
	}
}
