/*
 * Exercises the Settings activity, which stores theme, dashboard layout and digit count in the
 * UHC_Prefrences file and updates each row's label. setUp opens Settings with the "ActivityName"
 * extra set to "Converter", the screen Settings starts again when it closes after a theme change.
 * The tests read prefs straight from the same file to check what each row click stored, and cover
 * the options menu, the back key and the privacy link with and without a network.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Settings settings;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Same preferences file and mode the app writes to, so values stored by Settings are read
		// back here.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		// "Converter" names the activity that Settings restarts after a theme change.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class).putExtra("ActivityName", "Converter");
		settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	private String label(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsChangeTheirPrefsAndLabels() {
		assertEquals("Light", label(R.id.txt_theme));
		settings.findViewById(R.id.theme_ly).performClick();
		// The theme row toggles between 0 (Light) and 1 (Dark); the second click returns it to 0.
		assertEquals(1, prefs.getInt("THEME_TYPE", 0));
		assertEquals("Dark", label(R.id.txt_theme));
		settings.findViewById(R.id.theme_ly).performClick();
		assertEquals(0, prefs.getInt("THEME_TYPE", 1));
		assertEquals("Light", label(R.id.txt_theme));

		assertEquals("Grid view", label(R.id.txt_dashboard));
		settings.findViewById(R.id.dashboard_ly).performClick();
		assertEquals(1, prefs.getInt("DASHOBOARD_TYPE", 0));
		assertEquals("List view", label(R.id.txt_dashboard));
		settings.findViewById(R.id.dashboard_ly).performClick();
		// Unlike the theme, the dashboard row moves on to a third value: 0, then 1, then 2.
		assertEquals(2, prefs.getInt("DASHOBOARD_TYPE", 0));

		// The disclaimer web view loads the English asset page.
		assertEquals("file:///android_asset/disclaimer-en.html",
				shadowOf((WebView) settings.findViewById(R.id.discl_web)).getLastLoadedUrl());
	}

	@Test
	public void digitsChoiceIsStored() {
		// The default is 6 digits, shown as "0,000000".
		assertEquals("0,000000", label(R.id.txt_no_of_digit));
		settings.findViewById(R.id.no_digits_ly).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog opens with radioButton7 checked for the current 6 digits; clicking
		// radioButton3 stores 2.
		assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton7)).isChecked());
		((RadioButton) dialog.findViewById(R.id.radioButton3)).performClick();
		assertEquals(2, prefs.getInt("NO_OF_DIGITS", 6));
		assertEquals("0,00", label(R.id.txt_no_of_digit));
		// A choice both saves the digits and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void okAfterThemeChangeRestartsTheNamedScreen() {
		// The options menu is built and prepared by hand, since the test reads item visibility
		// straight from it.
		Menu menu = new MenuBuilder(settings);
		settings.onCreateOptionsMenu(menu);
		settings.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_settings).isVisible());
		assertTrue(menu.findItem(R.id.menu_ok).isVisible());

		settings.findViewById(R.id.theme_ly).performClick();
		// After a theme change, OK finishes Settings and starts the screen named in the
		// ActivityName extra.
		shadowOf(settings).clickMenuItem(R.id.menu_ok);
		assertTrue(settings.isFinishing());
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.syterio.in.android.uhconverter.Converter", restart.getComponent().getClassName());
	}

	@Test
	public void backWithoutThemeChangeStartsNothing() {
		// Back with no theme change only finishes, so no restart intent is queued.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void privacyNoticeOpensBrowserOrNoNetworkDialog() {
		// With the default network state the privacy link opens the privacy_notice_url string in a
		// browser through ACTION_VIEW.
		settings.findViewById(R.id.privacy_notice).performClick();
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(settings.getString(R.string.privacy_notice_url), browser.getDataString());

		// No active network and Wi-Fi turned off makes the same click show a dialog instead of
		// starting any activity.
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((WifiManager) settings.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		settings.findViewById(R.id.privacy_notice).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}
}
