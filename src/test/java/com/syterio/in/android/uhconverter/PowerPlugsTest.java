/*
 * Checks the PowerPlugs screen, which shows a country's ISO code, mains voltage, frequency, flag
 * and plug types, and the CountryList picker that chooses that country. The database is built
 * through UHConverterDatabase before each test so both activities can query it. A pick travels as
 * an activity result: PowerPlugs starts CountryList for a result, the list returns the chosen name
 * in the "country" extra, and PowerPlugs shows and keeps that country so a later start opens on
 * it. Further tests cover the search filter, the letter side bar and a Chinese locale setting.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.dto.CountryDO;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PowerPlugsTest {

	/**
	 * Application context shared by setUp and the locale test, which writes preferences through
	 * it.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Creates the app database through its helper before any activity reads countries from it.
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Asserts the voltage, frequency and one plug image per letter of the shown country. */
	private void assertShows(Activity a, String iso, String volt, String hz, int... plugs) {
		assertEquals(iso, text(a, R.id.textView_iso));
		assertEquals(volt, text(a, R.id.textView_power));
		assertEquals(hz, text(a, R.id.textView_frequency));
		// The plug images sit inside the first child of the horizontal scroll view, one ImageView
		// per plug letter.
		ViewGroup row = (ViewGroup) ((HorizontalScrollView) a.findViewById(R.id.horizantalView_plug)).getChildAt(0);
		assertEquals(plugs.length, row.getChildCount());
		for (int i = 0; i < plugs.length; i++) {
			ImageView img = (ImageView) row.getChildAt(i);
			// Plug images are compared by the drawable resource they were created from, so order
			// matters: plugs[i] must be the i-th image.
			assertEquals(plugs[i], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	private CountryList openList() {
		return Robolectric.buildActivity(CountryList.class).setup().get();
	}

	@Test
	public void defaultThenPickedCountryShowsAndPersists() {
		PowerPlugs plugs = Robolectric.buildActivity(PowerPlugs.class).setup().get();
		// With nothing stored, the screen opens on Afghanistan, whose plugs are types C and F.
		assertShows(plugs, "AF", "220 V", "50 Hz", R.drawable.c, R.drawable.f);
		assertEquals("Afghanistan", text(plugs, R.id.nameCountry));

		// Clicking the country name starts CountryList for a result, which is then built from that
		// same intent.
		plugs.findViewById(R.id.nameCountry).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(plugs).getNextStartedActivityForResult();
		assertEquals(CountryList.class.getName(), sent.intent.getComponent().getClassName());

		CountryList list = Robolectric.buildActivity(CountryList.class, sent.intent).setup().get();
		((EditText) list.findViewById(R.id.search)).setText("ind");
		ListView lv = list.findViewById(R.id.lists);
		// Position 0 of the list after filtering by "ind" is the country that must come back as
		// India; the null view is passed because the click only needs the position.
		lv.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("India", result.getStringExtra("country"));

		// Delivering the list's result to PowerPlugs updates the ISO code, power, plugs and flag
		// in place.
		shadowOf(plugs).receiveResult(sent.intent, Activity.RESULT_OK, result);
		assertShows(plugs, "IN", "230 V", "50 Hz", R.drawable.c, R.drawable.d, R.drawable.m);
		ImageView flag = plugs.findViewById(R.id.imageView_flag);
		assertEquals(R.drawable.in1, shadowOf(flag.getDrawable()).getCreatedFromResId());

		// A brand new PowerPlugs still opens on India, so the choice outlived the first activity.
		PowerPlugs again = Robolectric.buildActivity(PowerPlugs.class).setup().get();
		assertShows(again, "IN", "230 V", "50 Hz", R.drawable.c, R.drawable.d, R.drawable.m);
		assertEquals("India", text(again, R.id.nameCountry));
	}

	@Test
	public void searchNarrowsAndClearingRestoresList() {
		CountryList list = openList();
		ListView lv = list.findViewById(R.id.lists);
		int all = lv.getAdapter().getCount();
		// More than 40 rows confirms the full list loaded before it is narrowed.
		assertTrue(all > 40);
		EditText search = list.findViewById(R.id.search);

		// Matching ignores case: "LAND" finds the names containing "land".
		search.setText("LAND");
		assertEquals(5, lv.getAdapter().getCount()); // Ireland, Netherlands, New Zealand, Poland, Switzerland
		search.setText("xyz");
		// A search with no match leaves the adapter empty rather than showing the full list.
		assertEquals(0, lv.getAdapter().getCount());
		search.setText("");
		// Clearing the text must restore every country counted at the start.
		assertEquals(all, lv.getAdapter().getCount());
	}

	@Test
	public void letterIndexJumpsToFirstCountryOfThatLetter() {
		CountryList list = openList();
		ListView lv = list.findViewById(R.id.lists);
		SideBar bar = list.findViewById(R.id.SideBar);
		// Each side-bar letter takes sideBarSpace pixels from the top, so 'G' starts at ('G' -
		// 'A') = 6 slots down; the extra pixel puts the touch just inside that slot.
		float y = ('G' - 'A') * FontStyle.sideBarSpace + 1;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The jump to the letter is run on the main looper, so it is idled before the first
		// visible row is read.
		shadowOf(Looper.getMainLooper()).idle();
		int first = lv.getFirstVisiblePosition();
		assertEquals("Germany", ((CountryDO) lv.getAdapter().getItem(first)).getCountryName());
	}

	@Test
	public void chineseDeviceReadsEnglishNames() {
		// The JVM default locale is saved and put back in finally so later tests are not left
		// running in Chinese.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.CHINESE);
		try {
			// Stores "zh" under LOCALE in the app's UHC_Prefrences file, the setting the app reads
			// for its language.
			ctx.getSharedPreferences("UHC_Prefrences", 0).edit().putString("LOCALE", "zh").commit();
			PowerPlugs plugs = Robolectric.buildActivity(PowerPlugs.class).setup().get();
			// The same values as the English default must appear, so the country data is still
			// found under this locale.
			assertShows(plugs, "AF", "220 V", "50 Hz", R.drawable.c, R.drawable.f);
		} finally {
			Locale.setDefault(saved);
		}
	}
}
