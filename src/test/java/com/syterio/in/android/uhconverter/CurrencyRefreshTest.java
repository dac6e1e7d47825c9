/*
 * Checks that the currency refresh button on the unit conversion screen fetches rates from a local
 * CurrencyRatesServer and stores them. Each test prepares the database and starts the server with
 * a given secret. It points the app's "CURRENCY_URL" preference at the server and converts 10 US
 * dollars to euros at the stored rate. It then taps refresh and waits for the toast that reports
 * the outcome. tearDown stops any server a test started.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.UnitConversionScreen.open;
import static com.syterio.in.android.uhconverter.UnitConversionScreen.press;
import static com.syterio.in.android.uhconverter.UnitConversionScreen.result;
import static com.syterio.in.android.uhconverter.UnitConversionScreen.select;
import static com.syterio.in.android.uhconverter.UnitConversionScreen.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;

import standin.CurrencyRatesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrencyRefreshTest {

	private Context ctx;
	private CurrencyRatesServer server;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Runs before every test, so each test's currency table starts from what createDataBase
		// writes; both tests depend on EUR being 0.92 there.
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}

	@After
	public void tearDown() {
		// server is still null when a test fails before convertDollarsWithServer assigns it, so
		// there is nothing to stop.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the rates stand-in with this secret and converts 10 USD to EUR by the stored rate. */
	private UnitConversion convertDollarsWithServer(String secret) throws Exception {
		server = new CurrencyRatesServer(secret);
		// The port this call returns is the one written into the URL below, so the app talks to
		// this server instance.
		int port = server.start(0);
		// commit writes synchronously, so the URL is in place before the screen is opened on the
		// next line.
		ctx.getSharedPreferences("UHC_Prefrences", 0).edit()
				.putString("CURRENCY_URL", "http://127.0.0.1:" + port + CurrencyRatesServer.PATH).commit();
		UnitConversion a = open(unit(ctx, ctx.getString(R.string.currency)));
		select(a, R.id.spn_unit_from, "US dollar");
		select(a, R.id.spn_unit_to, "Euro");
		press(a, '1', '0');
		// 10 × 0.92 = 9.2, which is the stored rate before any refresh.
		assertEquals("9.2", result(a));
		return a;
	}

	/** Taps the refresh button and waits for the outcome toast. */
	private String refresh(UnitConversion a) throws InterruptedException {
		a.findViewById(R.id.img_currency_refresh).performClick();
		String updating = ctx.getString(R.string.currency_update_msg);
		// The "updating" toast must appear at once on the click; the loop below then waits for a
		// different toast.
		assertEquals(updating, ShadowToast.getTextOfLatestToast());
		// Polls every 50 ms for up to 20 s. Each pass idles the main looper so work the refresh
		// posts there can run. On timeout the updating text itself is returned, and the caller's
		// assertion fails.
		long end = System.currentTimeMillis() + 20000;
		while (updating.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void refreshStoresTheServersRates() throws Exception {
		UnitConversion a = convertDollarsWithServer(CurrencyRatesServer.APP_SECRET);
		// A stored refresh reports a toast starting with the last-updated text, and the screen
		// recomputes the same 10 dollars at the new rate.
		assertTrue(refresh(a).startsWith(ctx.getString(R.string.last_updated)));
		assertEquals("9.312", result(a)); // the stand-in's own EUR rate, 0.9312
	}

	@Test
	public void refusedTokenLeavesTheRates() throws Exception {
		UnitConversion a = convertDollarsWithServer("not the app's secret");
		// With a secret the server does not accept, the refresh reports failure and the shown
		// result stays at the old rate.
		assertEquals(ctx.getString(R.string.updation_fail), refresh(a));
		assertEquals("9.2", result(a));
		// Reads the Currency rows straight from the database to prove the EUR value itself, under
		// the "shourtcut" column, was not overwritten.
		Cursor cursor = new UnitConverter(ctx, "unit_converter").getAllUnitConstant("Currency");
		while (cursor.moveToNext()) {
			if ("EUR".equals(cursor.getString(cursor.getColumnIndex("shourtcut")))) {
				assertEquals("0.92", cursor.getString(cursor.getColumnIndex("value")));
			}
		}
		cursor.close();
	}
}
