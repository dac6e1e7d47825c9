/*
 * Inflates the converter menu into the action bar of each screen that extends this class and maps
 * each menu item to starting a screen or to a back action. Only the intent flags differ between
 * the routes, and they decide whether an existing screen is reused or a new one is created.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: owns the options menu (R.menu.converter) and its routes.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.converter, menu);
		// Returning true tells Android to show the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_units:
				// SINGLE_TOP reuses a Converter that is already at the top of the task instead of
				// stacking a second copy.
				startActivity(new Intent(getApplicationContext(), Converter.class)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
				return true;
			case R.id.menu_hardness:
				startActivity(new Intent(getApplicationContext(), HardnessConverterActivity.class));
				return true;
			case R.id.menu_videos:
				startActivity(new Intent(getApplicationContext(), VideosActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
				return true;
			case R.id.menu_contact:
				// REORDER_TO_FRONT brings an existing ContactActivity forward rather than creating
				// another instance.
				startActivity(new Intent(getApplicationContext(), ContactActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				return true;
			case R.id.menu_settings:
				Intent settingsIntent = new Intent(getApplicationContext(), Settings.class);
				// Passes the simple class name of the calling screen, for example
				// "UnitConversion", under the key "ActivityName".
				settingsIntent.putExtra("ActivityName", getClass().getSimpleName());
				startActivity(settingsIntent);
				return true;
			case R.id.menu_ok:
				// Settings shows this item: it acts as back, so the theme-change restart runs.
				onBackPressed();
				return true;
			default:
				// Any id not listed here goes to AppCompatActivity's own handling.
				return super.onOptionsItemSelected(item);
		}
	}
}
