/*
 * Exercises the dashboard end to end through the real launch path. start stores the dashboard
 * type, launches SplashScreen from the launcher intent and polls until it starts Converter, then
 * builds that Converter. texts renders every adapter row to read its label, and click taps a row
 * and idles the main looper. The tests use these helpers to check list and grid entries, the
 * screen each entry opens, favourites, search, history and menu routing.
 */
package com.syterio.in.android.uhconverter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		ListViewFragment.favImgStatus = false; // static: would carry over from the previous test
	}

	/** Starts SplashScreen as the launcher does, waits the splash out and builds the Converter it starts. */
	private Converter start(int dashboardType) throws Exception {
		// Type 1 shows the ListView R.id.list and type 2 the GridView R.id.gridview, as the tests
		// below select them.
		app.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE).edit()
				.putInt("DASHOBOARD_TYPE", dashboardType).commit();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		Intent next = null;
		// Waits up to 100 × 50 ms, idling the main looper each time so the splash's delayed start
		// can run. If nothing has started by then, next is null and the assertion below fails.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(Converter.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Converter.class, next).setup().get();
	}

	/**
	 * Builds each row with getView(i, null, list), so every row is freshly inflated. A textId of 0
	 * means the row itself is the TextView, as in the search results.
	 */
	private static List<String> texts(AbsListView list, int textId) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString());
		}
		return names;
	}

	/**
	 * Passes the position as both position and id, then idles so anything the click posts to the
	 * main looper runs before the caller asserts.
	 */
	private static View click(AbsListView list, int position) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		list.performItemClick(row, position, position);
		shadowOf(getMainLooper()).idle();
		return row;
	}

	/**
	 * Reads from the application's record of started activities. Each call takes the next unread
	 * intent, so every click must be followed by exactly one read.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startsAtDashboard() throws Exception {
		Converter converter = start(1);
		List<String> entries = texts((ListView) converter.findViewById(R.id.list), R.id.unit_name);
		System.out.println("Dashboard (" + entries.size() + " entries):");
		for (String entry : entries) {
			System.out.println("  " + entry);
		}
		// The dashboard must list Constants.getUnits() in the same order.
		assertEquals(Arrays.asList(Constants.getUnits()), entries);
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		// tools and screens are parallel arrays. A row whose label matches tools[i] must open
		// screens[i]; for example the clothing label is at index 0 and maps to Clothing. Any other
		// label must open UnitConversion.
		int[] tools = { R.string.clothing, R.string.power_plug, R.string.shoe_size, R.string.timezone,
				R.string.glucose_title, R.string.percentage, R.string.hex, R.string.bmi, R.string.pace,
				R.string.business };
		Class<?>[] screens = { Clothing.class, PowerPlugs.class, ShoeSize.class, Timezone.class,
				Glucose.class, Percentage.class, HexConversion.class, BMIConversion.class, Pace.class,
				CAGRConversion.class };
		List<String> toolNames = new ArrayList<String>();
		for (int tool : tools) {
			toolNames.add(app.getString(tool));
		}
		// The same check runs once for the list dashboard (type 1) and once for the grid (type 2).
		for (int type = 1; type <= 2; type++) {
			Converter converter = start(type);
			AbsListView dashboard = converter.findViewById(type == 1 ? R.id.list : R.id.gridview);
			List<String> names = texts(dashboard, R.id.unit_name);
			for (int i = 0; i < names.size(); i++) {
				click(dashboard, i);
				Intent intent = nextStarted();
				int tool = toolNames.indexOf(names.get(i));
				Class<?> screen = tool >= 0 ? screens[tool] : UnitConversion.class;
				// The row label is passed as the assertion message, so a failure names the entry
				// that routed wrongly.
				assertEquals(names.get(i), screen.getName(), intent.getComponent().getClassName());
				assertEquals(names.get(i), intent.getStringExtra("UnitName"));
				// Building the target screen with the received intent proves that each screen can
				// start from what the dashboard sends.
				Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
			}
		}
	}

	@Test
	public void favouritesFilterListAndGrid() throws Exception {
		Converter converter = start(1);
		ListView list = converter.findViewById(R.id.list);
		View headerStar = converter.findViewById(R.id.img_fav_search);
		// With no favourites yet, the header star only shows the list's hint toast.
		headerStar.performClick();
		assertEquals(app.getString(R.string.no_fav_info_list), ShadowToast.getTextOfLatestToast());

		int length = texts(list, R.id.unit_name).indexOf(app.getString(R.string.length));
		// Tapping the star on the Length row shows the confirmation dialog. Afterwards the header
		// star filters the list down to Length alone.
		list.getAdapter().getView(length, null, list).findViewById(R.id.imglistFav).performClick();
		TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.fav_msg);
		assertEquals(app.getString(R.string.fav_conf_msg), confirm.getText().toString().trim());
		headerStar.performClick();
		assertEquals(Arrays.asList(app.getString(R.string.length)), texts(list, R.id.unit_name));

		// Grid: the first-run info dialog, then a long press marks a favourite.
		Converter grid = start(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.desc_ok).performClick();
		assertEquals(1, app.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE)
				.getInt("HOME_INFO_DIALOG_STATUS", 0));
		android.widget.GridView cells = grid.findViewById(R.id.gridview);
		int weight = texts(cells, R.id.unit_name).indexOf(app.getString(R.string.weight));
		View cell = cells.getAdapter().getView(weight, null, cells);
		// Calls the long-click listener directly with the rendered cell, so the star shown on that
		// same cell view can be checked.
		cells.getOnItemLongClickListener().onItemLongClick(cells, cell, weight, weight);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.imgGridfav).getVisibility());
		grid.findViewById(R.id.img_fav_search).performClick();
		// Length is still listed because the favourite marked on the list dashboard is shared with
		// the grid.
		assertEquals(Arrays.asList(app.getString(R.string.length), app.getString(R.string.weight)),
				texts(cells, R.id.unit_name));
	}

	@Test
	public void gridStarWithNoFavouritesLeavesNoCursorOpen() throws Exception {
		Converter grid = start(2);
		// Counts CloseGuard reports before the tap. An equal count afterwards means the
		// empty-favourites path added no report.
		int open = ShadowCloseGuard.getErrors().size();
		grid.findViewById(R.id.img_fav_search).performClick();
		assertEquals(app.getString(R.string.no_fav_info_grid), ShadowToast.getTextOfLatestToast());
		assertEquals(open, ShadowCloseGuard.getErrors().size());
	}

	@Test
	public void searchOpensConverterOnChosenPair() throws Exception {
		Converter converter = start(1);
		EditText search = converter.findViewById(R.id.edt_search);
		long now = SystemClock.uptimeMillis();
		// A touch-down on the search field is what reveals the cancel button.
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, converter.findViewById(R.id.btn_search_cancel).getVisibility());
		search.setText("km");
		// Search results are plain TextViews in android.R.id.list, hence textId 0. "km" matches
		// both km and km/L.
		ListView results = converter.findViewById(android.R.id.list);
		List<String> found = texts(results, 0);
		assertTrue(found.toString(), found.contains("km") && found.contains("km/L"));

		// Choosing a source unit rewrites the From line and turns the results into "To …" targets.
		// Choosing Metre then starts UnitConversion with both spinners preset.
		click(results, found.indexOf("km"));
		assertEquals("From Kilometre [km]", ((TextView) converter.findViewById(R.id.txt_from)).getText().toString());
		int metre = texts(results, 0).indexOf("To Metre [m]");
		click(results, metre);
		Intent intent = nextStarted();
		assertEquals(UnitConversion.class.getName(), intent.getComponent().getClassName());
		UnitConversion conversion = Robolectric.buildActivity(UnitConversion.class, intent).setup().get();
		assertEquals("Kilometre [km]", ((Spinner) conversion.findViewById(R.id.spn_unit_from)).getSelectedItem());
		assertEquals("Metre [m]", ((Spinner) conversion.findViewById(R.id.spn_unit_to)).getSelectedItem());

		// Cancel restores ListViewFragment in the fragment container.
		converter.findViewById(R.id.btn_search_cancel).performClick();
		assertTrue(converter.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
				instanceof ListViewFragment);
	}

	@Test
	public void historyListsOpensAndDeletes() throws Exception {
		Converter converter = start(1);
		View historyIcon = converter.findViewById(R.id.img_history);
		historyIcon.performClick();
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

		// A conversion made in the converter screen is stored in History when it is left.
		ActivityController<UnitConversion> conversion = Robolectric.buildActivity(UnitConversion.class,
				new Intent(app, UnitConversion.class).putExtra("UnitName", app.getString(R.string.length))).setup();
		((EditText) conversion.get().findViewById(R.id.edt_unit_value)).setText("2");
		// Pausing the controller is what leaves the screen and triggers the save to history.
		conversion.pause();

		historyIcon.performClick();
		ListView history = converter.findViewById(R.id.list);
		// Row 0 is the "today" header, so the saved conversion is row 1. Its From text begins with
		// the value 2.
		assertEquals(app.getString(R.string.today_his), ((TextView) history.getAdapter().getView(0, null, history)).getText());
		TextView from = click(history, 1).findViewById(R.id.txt_from);
		assertTrue(from.getText().toString(), from.getText().toString().startsWith("2 ("));
		// Tapping the history entry reopens UnitConversion with the stored value and unit name,
		// and the value is filled back into the input.
		Intent intent = nextStarted();
		assertEquals(UnitConversion.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra(Constants.VAL));
		assertEquals(app.getString(R.string.length), intent.getStringExtra("UnitName"));
		UnitConversion reopened = Robolectric.buildActivity(UnitConversion.class, intent).setup().get();
		assertEquals("2", ((EditText) reopened.findViewById(R.id.edt_unit_value)).getText().toString());

		shadowOf(converter).clickMenuItem(R.id.menu_settings); // shown as delete while history is open
		assertEquals(app.getString(R.string.history_del), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(Constants.getUnits()),
				texts((ListView) converter.findViewById(R.id.list), R.id.unit_name)); // back on the dashboard
		// After the delete, history is empty again and shows the no-data toast.
		historyIcon.performClick();
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuRoutesAndBackLeavesApp() throws Exception {
		Converter converter = start(1);
		// Parallel arrays of menu item and expected screen. Units routes back to Converter itself.
		int[] items = { R.id.menu_units, R.id.menu_hardness, R.id.menu_videos, R.id.menu_contact, R.id.menu_settings };
		Class<?>[] screens = { Converter.class, HardnessConverterActivity.class, VideosActivity.class,
				ContactActivity.class, Settings.class };
		Intent intent = null;
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(converter).clickMenuItem(items[i]));
			intent = nextStarted();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		// Only the last intent, to Settings, is checked for the "ActivityName" extra naming the
		// caller.
		assertEquals("Converter", intent.getStringExtra("ActivityName"));
		// Back on the dashboard moves the task to the background instead of finishing the
		// activity.
		converter.onBackPressed();
		assertTrue(shadowOf(converter).isTaskMovedToBack());
		assertTrue(!converter.isFinishing());
	}
}
