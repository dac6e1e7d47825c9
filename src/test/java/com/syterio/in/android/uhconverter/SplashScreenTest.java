/*
 * Launches the app the way the launcher does and checks that the splash screen builds the unit
 * database and then hands on to the Converter screen no sooner than one second in. launch polls
 * the main looper in real time until an activity has been started and the splash is finishing, and
 * returns that started intent. The database tests count favourite units to tell whether a later
 * start kept the copy or replaced it, driven by the CURRENT_DATABASE_VERSION preference. A last
 * test leaves the splash at once and checks that nothing is opened.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher activity as the launcher does and returns the screen it hands on to. */
	private Intent launch() throws InterruptedException {
		// The launch intent comes from the package manager, so it also proves SplashScreen is the
		// declared launcher activity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
		long start = System.nanoTime();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		Intent next = null;
		long handedOnMs = 0;
		// Polls at most 200 times, 50 ms apart (about 10 s), and stops early once an activity has
		// been started and the splash is finishing.
		for (int i = 0; i < 200 && !(next != null && splash.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// Records the time only for the first started activity; getNextStartedActivity takes
			// it off the queue, so later polls return null.
			if (next == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
				handedOnMs = (System.nanoTime() - start) / 1000000;
			}
		}
		// The hand-on must take at least 1000 ms from the build of the splash.
		assertTrue("handed on after the splash time", handedOnMs >= 1000);
		assertTrue(splash.isFinishing());
		return next;
	}

	private int favouriteUnits() {
		// The favourite list with an empty filter counts every unit marked as a favourite.
		Cursor c = new UnitConverter(app, "unit_converter").getFavUnitList("");
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void launcherCreatesDatabaseAndHandsOnToConverter() throws Exception {
		Intent next = launch();
		assertEquals("com.syterio.in.android.uhconverter.Converter", next.getComponent().getClassName());
		// The database file the splash creates is named UHC.png.
		assertTrue(app.getDatabasePath("UHC.png").exists());

		// The unit tables answer: one dashboard entry per unit name, and the search finds units.
		new Constants(app);
		Cursor units = new UnitConverter(app, "unit_converter").getAllUnits();
		assertEquals(Constants.getUnits().length, units.getCount());
		units.close();
		Cursor search = new UnitConverter(app, "unit_converter_de").getUnitSearchListValue("km");
		assertTrue(search.getCount() > 0);
		search.close();
		// A fresh copy records database version 12 in the preferences.
		assertEquals(12, app.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE)
				.getInt("CURRENT_DATABASE_VERSION", 1));
	}

	@Test
	public void secondStartKeepsDatabaseUnlessVersionDiffers() throws Exception {
		launch();
		// Marking Length as a favourite changes the copied database, so a later recopy shows up as
		// the count falling back to 0.
		new UnitConverter(app, "unit_converter").updateUnitFav("Length", 1);
		assertEquals(1, favouriteUnits());

		launch();
		// The stored version matches, so the second start keeps the modified database.
		assertEquals("no recopy on a second start", 1, favouriteUnits());

		app.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE).edit()
				.putInt("CURRENT_DATABASE_VERSION", 11).commit();
		launch();
		assertEquals("an old database version is replaced by the asset", 0, favouriteUnits());
	}

	@Test
	public void leavingDuringSplashOpensNoScreen() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
		// Pausing and stopping right after setup, then waiting 1500 ms (past the one-second
		// splash), must leave the splash finished without starting any screen.
		splash.pause().stop(); // the user leaves the app at once
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(splash.get().isFinishing());
	}
}
