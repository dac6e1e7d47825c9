/*
 * Robolectric tests drive the UnitConversion activity through the UnitConversionScreen helpers.
 * Each test opens the screen with a unit name in the "UnitName" extra, picks the from and to
 * dimensions in the two spinners, types key codes and reads the result text view. setUp builds the
 * app's database before every test. The tests that check rounding write the digit count to shared
 * preferences before opening the screen. One test drives the lifecycle through an
 * ActivityController and then reads the saved conversion back from the History table.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.UnitConversionScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Runs before each test, ahead of any activity, so the database that the screens and the
		// History query read is in place.
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}

	private void digits(int n) {
		// commit() writes synchronously, so the precision is stored before open() builds the
		// activity that reads it.
		ctx.getSharedPreferences("UHC_Prefrences", 0).edit().putInt("NO_OF_DIGITS", n).commit();
	}

	@Test
	public void linearUnitConvertsInChosenPrecisionAndSwaps() {
		digits(2);
		UnitConversion a = open(unit(ctx, "Length"));
		select(a, R.id.spn_unit_from, "Inch");
		select(a, R.id.spn_unit_to, "Centimetre");
		press(a, '1', '0');
		// 10 in × 2.54 = 25.4 cm.
		assertEquals("25.4", result(a));
		press(a, CustomKeyboard.Codeswap);
		assertEquals("Centimetre [cm]", selected(a, R.id.spn_unit_from));
		// Swapping keeps the typed 10 and now converts cm to in: 10 / 2.54 = 3.937…, which is 3.94
		// at two digits.
		assertEquals("3.94", result(a));
	}

	@Test
	public void temperatureAndFuelConvertByTheirOwnRules() {
		digits(2);
		UnitConversion a = open(unit(ctx, "Temperature"));
		select(a, R.id.spn_unit_from, "Celsius");
		select(a, R.id.spn_unit_to, "Fahrenheit");
		press(a, '1', '0', '0');
		assertEquals("212", result(a));
		// Clear, then 40 and the sign key give −40 °C, the one point where both scales read −40.
		press(a, CustomKeyboard.CodeClear, '4', '0', CustomKeyboard.plusminusKey);
		assertEquals("-40", result(a));
		press(a, CustomKeyboard.plusminusKey);
		// Toggling the sign back gives 40 °C × 9/5 + 32 = 104 °F.
		assertEquals("104", result(a));

		a = open(unit(ctx, "Fuel consumption"));
		select(a, R.id.spn_unit_from, "Miles per gallon (US)");
		select(a, R.id.spn_unit_to, "Litres per 100 km");
		press(a, '3', '0');
		// Fuel is inverse rather than a factor: 235.2 / 30 mpg ≈ 7.84 L/100 km.
		assertEquals("7.84", result(a));
	}

	@Test
	public void currencyResultOfElevenDigitsKeepsItsSize() {
		UnitConversion a = open(unit(ctx, ctx.getString(R.string.currency)));
		select(a, R.id.spn_unit_from, "US dollar");
		select(a, R.id.spn_unit_to, "Japanese yen");
		press(a, '1', '0', '0', '0', '0', '0', '0', '0', '0');
		// The expected value implies a stored rate of 150.2 yen per dollar, written as eleven
		// plain digits with no exponent or grouping.
		assertEquals("15020000000", result(a));
	}

	@Test
	public void finishedConversionIsWrittenToHistoryOnce() throws Exception {
		// Built through a controller so the test can pause and resume the same instance.
		ActivityController<UnitConversion> c = Robolectric.buildActivity(UnitConversion.class, unit(ctx, "Length")).setup();
		UnitConversion a = c.get();
		select(a, R.id.spn_unit_from, "Kilometre");
		select(a, R.id.spn_unit_to, "Metre");
		press(a, '1', '2');
		// The same 12 km shown over several pauses must still leave only one History row.
		c.pause().resume().pause();
		c.resume();
		// The clear and the final pause must not add a row either.
		press(a, CustomKeyboard.CodeClear);
		c.pause();

		Cursor history = new UnitConverter(ctx, "unit_converter").getHistoryList("History", null);
		assertEquals(1, history.getCount());
		history.moveToFirst();
		// Each value is stored as "amount (symbol)$name".
		assertEquals("12 (km)$Kilometre", history.getString(history.getColumnIndex("FromVal")));
		assertEquals("12000 (m)$Metre", history.getString(history.getColumnIndex("ToVal")));
		assertEquals("Length", history.getString(history.getColumnIndex("UnitName")));
		assertEquals(ctx.getString(R.string.today_his), Utils.compareDate(a, history.getString(history.getColumnIndex("Date"))));
		assertTrue(history.getString(history.getColumnIndex("Time")).matches("\\d\\d:\\d\\d:\\d\\d"));
		history.close();
	}

	@Test
	public void restartedWithoutExtrasShowsTheLastUnit() {
		open(unit(ctx, "Length"));
		// Restarted without extras (theme change in Settings): back to the last unit.
		UnitConversion a = open(new Intent(ctx, UnitConversion.class));
		assertEquals("Centimetre [cm]", selected(a, R.id.spn_unit_from));
	}

	@Test
	public void favouriteDimensionsOnly() {
		UnitConversion a = open(unit(ctx, "Length"));
		Spinner from = a.findViewById(R.id.spn_unit_from);
		int all = from.getCount();
		// With no favourites, the filter shows a toast and leaves the full list.
		a.findViewById(R.id.img_fav_filter).performClick();
		assertEquals(ctx.getString(R.string.no_fav_dimension), ShadowToast.getTextOfLatestToast());
		assertEquals(all, from.getCount());

		select(a, R.id.spn_unit_from, "Mile");
		a.findViewById(R.id.img_fav_from).performClick();
		a.findViewById(R.id.img_fav_filter).performClick();
		// Once Mile is a favourite, the filter cuts the list down to that one item.
		assertEquals(1, from.getCount());
		assertEquals("Mile [mi]", selected(a, R.id.spn_unit_from));
	}
}
