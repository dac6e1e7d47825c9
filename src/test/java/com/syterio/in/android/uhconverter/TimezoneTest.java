/*
 * Covers the world-clock screens: the Timezone list of saved cities, the TimezoneCity search that
 * adds one, TimezoneDetails with country facts and a map marker, and Utils.getDay. setUp fixes the
 * JVM zone to Kolkata, runs async tasks inline and builds the database, and tearDown puts the zone
 * back. Expected times, offsets and day names are computed with java.time for the current instant,
 * so the checks hold on any date or daylight-saving period. Gestures are sent as raw touch events,
 * and times are picked through the web view's JavaScript interface, just as the page would report
 * them.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syterio.in.android.uhconverter.contentprovider.TimezoneDB;
import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimezoneTest {

	/**
	 * The device zone for most tests; every offset and day below is measured from it.
	 */
	private static final ZoneId HOME = ZoneId.of("Asia/Kolkata");
	private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
	private Context ctx;
	private TimeZone savedZone;

	@Before
	public void setUp() throws Exception {
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(HOME));
		// Runs AsyncTasks on the calling thread so their results are in place when the test reads
		// the list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ctx = RuntimeEnvironment.getApplication();
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(savedZone);
	}

	private Timezone start() {
		Timezone a = Robolectric.buildActivity(Timezone.class).setup().get();
		idle();
		return a;
	}

	/** Runs what is due on the main looper, with a frame's time for layout passes. */
	private static void idle() {
		// Advances the clock 20 ms, one frame, so delayed layout and animation work runs as well
		// as what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Reads only the row views currently attached, in screen order, not the adapter's data.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(text(list.getChildAt(i), R.id.tz_list_city_name));
		return out;
	}

	private static int shownCount() {
		// Counts the saved cities straight from the database, independent of what the list shows.
		return new TimezoneDB(RuntimeEnvironment.getApplication()).getTimezoneBasedOnState().getCount();
	}

	private static void touch(View v, int action, float x, float y, long t) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Presses at (x0, y0) and lifts at (x1, y1) 100 ms later, moving half way between. */
	private static void swipe(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// The MOVE events at 50 and 90 ms give gesture detectors a path and a speed to measure
		// before the UP at 100 ms.
		touch(v, MotionEvent.ACTION_DOWN, x0, y0, t);
		touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, t + 50);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1, t + 90);
		touch(v, MotionEvent.ACTION_UP, x1, y1, t + 100);
		idle();
	}

	@Test
	public void listShowsEachSavedCityTimeOffsetAndDay() {
		ListView list = start().findViewById(R.id.tz_list);
		String[] zones = {"Europe/London", "America/New_York", "Asia/Tokyo"};
		// The database starts with these three cities in this order.
		assertEquals(List.of("London", "New York", "Tokyo"), names(list));
		Instant now = Instant.now();
		for (int i = 0; i < zones.length; i++) {
			View row = list.getChildAt(i);
			ZoneId zone = ZoneId.of(zones[i]);
			String time = text(row, R.id.tz_list_time);
			// Either value is accepted in case the minute rolls over between the screen's read and
			// the test's.
			assertTrue(time, time.equals(LocalTime.now(zone).format(HH_MM))
					|| time.equals(now.atZone(zone).format(HH_MM)));
			// Worked example for London in winter: 0 − 19800 = −19800 s, so −19800 / 3600 = −5 and
			// |−19800 % 3600| / 60 = 30, giving "-5h 30m from local time".
			int diff = zone.getRules().getOffset(now).getTotalSeconds() - HOME.getRules().getOffset(now).getTotalSeconds();
			assertEquals(String.format("%+dh %dm from local time", diff / 3600, Math.abs(diff % 3600) / 60),
					text(row, R.id.tz_list_msg));
			// Compares calendar dates of the same instant in both zones, so a negative result
			// means the city is still on yesterday.
			int days = now.atZone(zone).toLocalDate().compareTo(now.atZone(HOME).toLocalDate());
			assertEquals(zones[i], ctx.getString(days < 0 ? R.string.yesterday : days > 0 ? R.string.tomorrow : R.string.today),
					text(row, R.id.tz_list_day_details));
		}
	}

	/** The day is that of the current instant: Kiritimati keeps Honolulu's clock time a day ahead. */
	@Test
	public void dayComparesTheCurrentInstantInBothZones() {
		TimeZone honolulu = TimeZone.getTimeZone("Pacific/Honolulu"), kiritimati = TimeZone.getTimeZone("Pacific/Kiritimati");
		// Kiritimati is UTC+14 and Honolulu UTC−10, 24 hours apart: the same clock time, one date
		// later.
		assertEquals(ctx.getString(R.string.tomorrow), Utils.getDay(honolulu, kiritimati, ctx));
		assertEquals(ctx.getString(R.string.yesterday), Utils.getDay(kiritimati, honolulu, ctx));
	}

	/** Adds the one city the search finds through the add screen. */
	private static void addCity(Timezone a, String search) {
		a.findViewById(R.id.tz_add).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		TimezoneCity city = Robolectric.buildActivity(TimezoneCity.class, pick).setup().get();
		((EditText) city.findViewById(R.id.tz_city_search)).setText(search);
		ListView found = city.findViewById(R.id.list);
		// The search must leave exactly one city, the one at position 0 that is clicked.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		ShadowActivity sc = shadowOf(city);
		// The picker's result code and intent are forwarded to the Timezone screen, which saves
		// and shows the city.
		shadowOf(a).receiveResult(pick, sc.getResultCode(), sc.getResultIntent());
		idle();
	}

	@Test
	public void addedCityIsSavedAndFlungCityIsRemoved() {
		Timezone a = start();
		addCity(a, "Kol");
		ListView list = a.findViewById(R.id.tz_list);
		// The added city makes four rows on screen and four in the database.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(4, shownCount());

		// Kolkata was appended at the end, so Tokyo is still the third row.
		View tokyo = list.getChildAt(2);
		float y = tokyo.getTop() + tokyo.getHeight() / 2f;
		// A fast horizontal swipe from x 20 to 5 px short of the right edge across Tokyo's row
		// removes it from both list and database.
		swipe(list, 20, y, list.getWidth() - 5, y);
		assertEquals(List.of("London", "New York", "Kolkata"), names(list));
		assertEquals(3, shownCount());
		ListView again = start().findViewById(R.id.tz_list);
		// A fresh start lists Kolkata first, so the reloaded list is in name order, not in the
		// order cities were added or removed.
		assertEquals(List.of("Kolkata", "London", "New York"), names(again));
	}

	@Test
	public void dragReordersAndSortRestoresNameOrder() {
		Timezone a = start();
		ListView list = a.findViewById(R.id.tz_list);
		View first = list.getChildAt(0), last = list.getChildAt(2);
		// A vertical drag from the middle of the first row to the middle of the last moves London
		// to the end.
		swipe(list, 20, first.getTop() + first.getHeight() / 2f, 20, last.getTop() + last.getHeight() / 2f);
		assertEquals(List.of("New York", "Tokyo", "London"), names(list));
		// The sort button puts the list back in name order.
		a.findViewById(R.id.tz__sort_list).performClick();
		idle();
		assertEquals(List.of("London", "New York", "Tokyo"), names(list));
	}

	@Test
	public void detailsShowTheCountryFactsAndMarker() {
		Timezone a = start();
		ListView list = a.findViewById(R.id.tz_list);
		// Tapping Tokyo's row opens TimezoneDetails for a result, built here from the same intent.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent details = shadowOf(a).getNextStartedActivityForResult().intent;
		TimezoneDetails d = Robolectric.buildActivity(TimezoneDetails.class, details).setup().get();
		idle();
		View root = d.getWindow().getDecorView();
		assertEquals("Tokyo", text(root, R.id.tzd_place));
		assertEquals("Japan", text(root, R.id.tzd_txt_country));
		assertEquals("Tokyo", text(root, R.id.tzd_txt_capital));
		assertEquals("JP", text(root, R.id.tzd_txt_iso_code));
		assertEquals("377835m²", text(root, R.id.tzd_txt_area));
		assertEquals("127288000", text(root, R.id.tzd_txt_population));
		assertEquals("Yen(JPY)", text(root, R.id.tzd_txt_currencyCode));
		assertEquals("+81", text(root, R.id.tzd_txt_calling_code));
		// The map fragment's view is read as a TextView whose text lists the markers placed with
		// their coordinates.
		String map = ((TextView) d.getSupportFragmentManager()
				.findFragmentById(R.id.map).getView()).getText().toString();
		assertTrue(map, map.contains("marker Tokyo (35.6895, 139.6917)"));
	}

	/** A time picked on the page shows in every row as that moment in the row's zone. */
	@Test
	public void pickedTimeConvertsAcrossZonesWithTheRightDay() {
		Timezone a = start();
		ListView list = a.findViewById(R.id.tz_list);
		Timezone.MyJavaScriptInterface page = (Timezone.MyJavaScriptInterface) shadowOf(
				(android.webkit.WebView) a.findViewById(R.id.time_picker)).getJavascriptInterface("time_picker");
		String[] zones = {"Europe/London", "America/New_York", "Asia/Tokyo"};
		Instant now = Instant.now();
		// The picks cross midnight both ways: 12:15 AM in Kolkata is 18:45 yesterday in London in
		// winter, and 11:45 PM is 03:15 tomorrow in Tokyo.
		for (String picked : new String[] {"1:30 PM", "4:00 AM", "5:00 AM", "12:15 AM", "11:45 PM"}) {
			page.getScrolledTime(picked);
			idle();
			LocalTime home = LocalTime.parse(picked, DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US));
			assertEquals(home.format(HH_MM), text(a.getWindow().getDecorView(), R.id.tz_home_time));
			for (int i = 0; i < zones.length; i++) {
				int diff = ZoneId.of(zones[i]).getRules().getOffset(now).getTotalSeconds()
						- HOME.getRules().getOffset(now).getTotalSeconds();
				// Anchoring on 1 January 2000 turns the day shift into a date check: day 1 is
				// today, a 1999 date is yesterday and anything else is tomorrow.
				LocalDateTime there = LocalDate.of(2000, 1, 1).atTime(home).plusSeconds(diff);
				int days = there.getDayOfMonth() == 1 ? 0 : there.getYear() == 1999 ? -1 : 1;
				String day = ctx.getString(days < 0 ? R.string.yesterday : days > 0 ? R.string.tomorrow : R.string.today);
				View row = list.getChildAt(i);
				assertEquals(picked + " " + zones[i], there.format(HH_MM) + " " + day,
						text(row, R.id.tz_list_time) + " " + text(row, R.id.tz_list_day_details));
			}
		}
	}

	/** The device's own zone in daylight time (Sydney in its summer, else London) counts in offsets and picked times. */
	@Test
	public void homeZoneInDaylightTimeCountsInOffsetsAndPickedTime() {
		// Picks a home zone that is in daylight time right now (Sydney, or else London), and the
		// assertion checks that one of them is.
		Instant now = Instant.now();
		ZoneId home = ZoneId.of("Australia/Sydney");
		if (!home.getRules().isDaylightSavings(now))
			home = ZoneId.of("Europe/London");
		assertTrue(home.getRules().isDaylightSavings(now));
		TimeZone.setDefault(TimeZone.getTimeZone(home));
		Timezone a = start();
		ListView list = a.findViewById(R.id.tz_list);
		Timezone.MyJavaScriptInterface page = (Timezone.MyJavaScriptInterface) shadowOf(
				(android.webkit.WebView) a.findViewById(R.id.time_picker)).getJavascriptInterface("time_picker");
		page.getScrolledTime("9:30 PM");
		idle();
		String[] zones = {"Europe/London", "America/New_York", "Asia/Tokyo"};
		for (int i = 0; i < zones.length; i++) {
			int diff = ZoneId.of(zones[i]).getRules().getOffset(now).getTotalSeconds()
					- home.getRules().getOffset(now).getTotalSeconds();
			LocalDateTime there = LocalDate.of(2000, 1, 1).atTime(21, 30).plusSeconds(diff);
			String day = ctx.getString(there.getDayOfMonth() == 1 ? R.string.today
					: there.getYear() == 1999 ? R.string.yesterday : R.string.tomorrow);
			View row = list.getChildAt(i);
			// The minutes are always 0 here because each of these zones differs from either home
			// by whole hours.
			assertEquals(zones[i], String.format("%+dh 0m from local time", diff / 3600) + " " + there.format(HH_MM) + " " + day,
					text(row, R.id.tz_list_msg) + " " + text(row, R.id.tz_list_time) + " " + text(row, R.id.tz_list_day_details));
		}
	}

	/** Kolkata, 15 minutes behind Kathmandu, keeps the "-" of its offset. */
	@Test
	public void subHourNegativeOffsetKeepsItsSign() {
		// Kathmandu is UTC+5:45 and Kolkata UTC+5:30, so the difference is −900 s; −900 / 3600 is
		// 0 in integer division, so a "%+d" of the hours alone would print "+0" and the sign must
		// come from the total.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
		Timezone a = start();
		addCity(a, "Kol");
		// The Kolkata row is read from a fresh start, which loads the saved list, and located by
		// name because its position depends on the sort.
		ListView list = start().findViewById(R.id.tz_list);
		assertEquals("-0h 15m from local time", text(list.getChildAt(names(list).indexOf("Kolkata")), R.id.tz_list_msg));
	}
}
