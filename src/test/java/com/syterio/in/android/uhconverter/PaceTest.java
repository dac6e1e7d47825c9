/*
 * Drives the Pace activity through its custom keyboard, duration wheels and pace wheel, and checks
 * the distance, duration, pace and speed fields it derives from each other. Each test starts a
 * fresh activity with startPace, which drains the main looper so posted setup work has run before
 * any view is read. Key presses go through the shared keys helper on the keyboardviewMile view,
 * and the wheels are turned directly by setCurrentItem. The preset and split tests follow the
 * started intents into PaceDistance and PaceSplit and, for presets, feed the result back into
 * Pace.
 */
package com.syterio.in.android.uhconverter;

import static com.syterio.in.android.uhconverter.CustomKeyboardKeys.keys;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PaceTest {

	/**
	 * Idling the main looper after setup runs any work Pace posted during creation, so the fields
	 * read by the tests are already filled in.
	 */
	private static Pace startPace() {
		Pace a = Robolectric.buildActivity(Pace.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}


	/**
	 * Sends only an ACTION_DOWN at (5, 5), with no matching ACTION_UP, so it reaches views that
	 * react on the press rather than on a click.
	 */
	private static void touch(Activity a, int id) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	/** Opens the duration wheels and turns them to h:m:s. */
	private static void duration(Activity a, int h, int m, int s) {
		// The touch on the duration field is what shows the unit_left, unit_middle and unit_right
		// wheels that are turned next.
		touch(a, R.id.edt_pace_duration);
		((WheelView) a.findViewById(R.id.unit_left)).setCurrentItem(h);
		((WheelView) a.findViewById(R.id.unit_middle)).setCurrentItem(m);
		((WheelView) a.findViewById(R.id.unit_right)).setCurrentItem(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tenKmInFiftyMinutesIsFiveMinutesPerKmAndPaceWheelGivesDuration() throws Exception {
		Pace a = startPace();
		// The pace keyboard shown while the unit is km is the miles layout, keyboardviewMile.
		keys((KeyboardView) a.findViewById(R.id.keyboardviewMile), 55006, '1', '0');
		// 10 km in 0 h 50 m 0 s gives 50 / 10 = 5 minutes per km, which the pace field shows as
		// 05:00.
		duration(a, 0, 50, 0);
		assertEquals("00h 50m 00s", text(a, R.id.edt_pace_duration));
		assertEquals("05:00 m/km", text(a, R.id.edt_pace));

		// A pace of 06:00 over 10 km takes one hour.
		touch(a, R.id.edt_pace);
		// Touching the pace field must bring up the pace wheel before its hour wheel can be
		// turned.
		assertEquals(View.VISIBLE, a.findViewById(R.id.pace_wheel).getVisibility());
		((WheelView) a.findViewById(R.id.pace_hour_left)).setCurrentItem(6);
		// Setting the pace to 6 minutes works backwards to the duration: 6 min/km × 10 km = 60
		// minutes, shown as 01h 00m 00s.
		assertEquals("01h 00m 00s", text(a, R.id.edt_pace_duration));
		// The speed follows from the same pace: 60 / 6 = 10.0 km/h.
		assertEquals("Speed 10.0 km/h", text(a, R.id.pace_speed));

		// The unit key relabels without converting.
		keys((KeyboardView) a.findViewById(R.id.keyboardviewMile), 55008);
		assertEquals("06:00 m/mi", text(a, R.id.edt_pace));
	}

	@Test
	public void presetReturnsItsDistance() throws Exception {
		Pace pace = startPace();
		// The arrow beside the distance opens PaceDistance for a result, which is then built from
		// the exact intent Pace sent.
		touch(pace, R.id.img_pace_arrowdown);
		ShadowActivity.IntentForResult request = shadowOf(pace).getNextStartedActivityForResult();
		PaceDistance presets = Robolectric.buildActivity(PaceDistance.class, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = presets.findViewById(R.id.listView1);
		// Row 1 of the preset list is the one whose returned distance is 21.0975 km.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(presets).getResultCode());
		Intent result = shadowOf(presets).getResultIntent();

		// Handing the preset's result intent back to Pace runs its result handling, which fills in
		// the distance and its unit.
		shadowOf(pace).receiveResult(request.intent, Activity.RESULT_OK, result);
		// With the starting one-hour duration, 60 / 21.0975 ≈ 2.844 min/km, that is 2 min 50.6 s,
		// shown as 02:50, so the seconds are cut off rather than rounded.
		assertEquals("21.0975", text(pace, R.id.edt_pace_distance));
		assertEquals("km", text(pace, R.id.text_pace_distance));
		// The starting hour over the half marathon.
		assertEquals("02:50 m/km", text(pace, R.id.edt_pace));
	}

	@Test
	public void splitKeyListsEachKmAndTheExactTotal() throws Exception {
		Pace pace = startPace();
		// A 2.5 km distance over 50 minutes is a pace of 20 min/km, which the split screen lists
		// below.
		keys((KeyboardView) pace.findViewById(R.id.keyboardviewMile), 55006, '2', '.', '5');
		duration(pace, 0, 50, 0);
		keys((KeyboardView) pace.findViewById(R.id.keyboardviewMile), 55009);
		// Key code 55009 must start PaceSplit, checked by the class name of the started intent.
		Intent split = shadowOf(pace).getNextStartedActivity();
		assertEquals(PaceSplit.class.getName(), split.getComponent().getClassName());

		PaceSplit a = Robolectric.buildActivity(PaceSplit.class, split).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(R.id.roadListView);
		// Three rows: one per whole km (1 and 2) and a last row for the fractional 2.5 km, whose
		// time is the exact 50-minute total rather than 2.5 × 20 rounded.
		assertEquals(3, list.getCount());
		String[] km = { "1 km", "2 km", "2.5 km" };
		String[] times = { "00:20:00", "00:40:00", "00:50:00" };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(km[i], ((TextView) row.findViewById(R.id.txt_roadview_km)).getText().toString());
			// The time cells are trimmed because only their digits are compared.
			assertEquals(times[i], ((TextView) row.findViewById(R.id.txt_roadviewpace)).getText().toString().trim());
		}
	}

	@Test
	public void splitKeyWithoutDistanceOrDurationShowsItsToast() throws Exception {
		Pace a = startPace();
		// With no distance typed, the split key 55009 must stop at the distance toast.
		keys((KeyboardView) a.findViewById(R.id.keyboardviewMile), 55006, 55009);
		assertEquals(a.getString(R.string.enter_pace_distance), ShadowToast.getTextOfLatestToast());

		keys((KeyboardView) a.findViewById(R.id.keyboardviewMile), '5');
		// A distance of 5 with a zero duration must now fail on the duration instead.
		duration(a, 0, 0, 0);
		keys((KeyboardView) a.findViewById(R.id.keyboardviewMile), 55009);
		assertEquals(a.getString(R.string.enter_pace_duration), ShadowToast.getTextOfLatestToast());
		// Neither rejected press may have started the split screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
