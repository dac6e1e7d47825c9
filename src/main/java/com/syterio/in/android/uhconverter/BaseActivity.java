package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: owns the options menu (R.menu.converter) and its routes.
 */
public class BaseActivity extends AppCompatActivity {

	private static final String PACKAGE_NAME = "com.syterio.in.android.uhconverter";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.converter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_units:
				startActivity(screenIntent("Converter")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
				return true;
			case R.id.menu_hardness:
				startActivity(screenIntent("HardnessConverterActivity"));
				return true;
			case R.id.menu_videos:
				startActivity(screenIntent("VideosActivity")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
				return true;
			case R.id.menu_contact:
				startActivity(screenIntent("ContactActivity").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				return true;
			case R.id.menu_settings:
				Intent settingsIntent = screenIntent("Settings");
				settingsIntent.putExtra("ActivityName", getClass().getSimpleName());
				startActivity(settingsIntent);
				return true;
			case R.id.menu_ok:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private Intent screenIntent(String className) {
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME, PACKAGE_NAME + "." + className);
		return intent;
	}
}
