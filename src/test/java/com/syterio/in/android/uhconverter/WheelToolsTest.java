/*
 * Robolectric tests drive the Clothing and ShoeSize screens by dragging their WheelViews with
 * synthetic touch events. After each drag they read the text views that list the matching sizes of
 * every region. assertDrawsItemText renders a wheel into a bitmap to check that its current item
 * shows. The last test records the order of the change and scroll listener calls for a user drag
 * and for setCurrentItem. setUp builds the app's database before each test.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.contentprovider.UHConverterDatabase;
import com.syterio.in.android.uhconverter.widget.OnWheelChangedListener;
import com.syterio.in.android.uhconverter.widget.OnWheelScrollListener;
import com.syterio.in.android.uhconverter.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes draw() produce real pixels, which assertDrawsItemText counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelToolsTest {

	@Before
	public void setUp() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		new UHConverterDatabase(ctx).new DataBaseHelper(ctx).createDataBase();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		T a = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Drags the wheel slowly by the given number of items (up = later items), lets go and lets it settle. */
	private static void turn(Activity a, int wheelId, int items) {
		WheelView wheel = a.findViewById(wheelId);
		// Item height is taken as 40 dp in pixels, for example 40 px at density 1.
		int itemHeight = (int) (40 * wheel.getResources().getDisplayMetrics().density);
		// One quarter item beyond the whole items, so the drag passes the target by less than half
		// an item; for 2 items at 40 px, 2 × 40 + 10 = 90 px.
		int distance = Math.abs(items) * itemHeight + itemHeight / 4;
		int sign = items < 0 ? -1 : 1;
		// The press starts at the wheel's vertical centre.
		float y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The finger moves 10 px per event, each 200 ms later; for 90 px that is nine moves, at
		// 10, 20, … 90, and Math.min caps the last one at the distance.
		for (int moved = 10; moved < distance + 10; moved += 10) {
			t += 200;
			// For positive items y falls, so the finger moves up and the wheel moves to later
			// items.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - sign * Math.min(moved, distance), 0));
		}
		t += 200;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - sign * distance, 0));
		// One second of main-looper time lets the wheel's posted scrolling and settling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Draws the wheel; its centre band must hold pixels other than the band's own: the current item's text. */
	private static void assertDrawsItemText(Activity a, int wheelId) {
		WheelView wheel = a.findViewById(wheelId);
		// The bitmap is as large as the wheel, so each wheel pixel has one bitmap pixel.
		Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(bitmap));
		int itemHeight = (int) (40 * wheel.getResources().getDisplayMetrics().density);
		int textPixels = 0;
		// The band is one item high around the centre; for a 200 px wheel and 40 px items, that is
		// rows 80 to 119.
		for (int y = (wheel.getHeight() - itemHeight) / 2; y < (wheel.getHeight() + itemHeight) / 2; y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) != bitmap.getPixel(0, y))
					textPixels++;
		assertTrue("no item text in the centre band of the wheel", textPixels > 20);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void clothingWheelsShowTheSizesOfEveryRegion() {
		Clothing a = start(Clothing.class);
		assertEquals("Women", text(a, R.id.txt_cloth_cat));
		// Two items down from Women's first size.
		turn(a, R.id.wheel_value, 2);
		assertEquals("6", text(a, R.id.txt_cloth_reg_val));
		assertDrawsItemText(a, R.id.wheel_value);
		// The row of every region for that size: 6, 10, 38 and 11.
		assertEquals(Arrays.asList("6", "10", "38", "11"), Arrays.asList(text(a, R.id.textView1),
				text(a, R.id.textView2), text(a, R.id.textView3), text(a, R.id.textView4)));
		// Women hide the fifth row, and Rings at 289 show it.
		assertEquals(View.GONE, a.findViewById(R.id.tableRow5).getVisibility());

		// A new category starts at its first region and first size, on the wheels too.
		turn(a, R.id.wheel_categories, 3);
		assertEquals("Rings", text(a, R.id.txt_cloth_cat));
		assertEquals(0, ((WheelView) a.findViewById(R.id.wheel_value)).getCurrentItem());
		assertEquals("4", text(a, R.id.txt_cloth_reg_val));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tableRow5).getVisibility());

		// Five items on the region wheel reach the diameter region.
		turn(a, R.id.wheel_region, 5);
		assertEquals("dia. (mm)", text(a, R.id.txt_cloth_reg));
		turn(a, R.id.wheel_value, 2);
		assertEquals("16.5", text(a, R.id.txt_cloth_reg_val));
		assertEquals("dia. (mm)", text(a, R.id.txtView_header6));
		assertEquals(Arrays.asList("6", "L½", "12", "51.9"), Arrays.asList(text(a, R.id.textView1),
				text(a, R.id.textView2), text(a, R.id.textView3), text(a, R.id.textView8)));

		// Collar 15.5 matches two rows, shown as a range.
		turn(a, R.id.wheel_categories, -2);
		turn(a, R.id.wheel_value, 3);
		assertEquals("15.5", text(a, R.id.textView1));
		assertEquals("39-40", text(a, R.id.textView2));
	}

	@Test
	public void shoeWheelsShowCmEurInchUsUkAndMondopoint() {
		ShoeSize a = start(ShoeSize.class);
		assertEquals("Sizes for Men", text(a, R.id.shoe_txt_cat));
		assertEquals("23.5", text(a, R.id.shoe_size_cm));
		// Mondopoint here is the centimetre size × 10: 23.5 → 235.
		assertEquals("235", text(a, R.id.shoe_size_mondopt));

		turn(a, R.id.shoe_region, 2);
		assertEquals("EUR", text(a, R.id.textView_reg));
		turn(a, R.id.shoe_region_value, 5);
		assertDrawsItemText(a, R.id.shoe_region_value);
		// EUR 44 is both US 10.5 and US 11.
		assertEquals("44", text(a, R.id.shoe_size_eu));
		assertEquals("10.5-11", text(a, R.id.shoe_size_us));
		assertEquals("10-10.5", text(a, R.id.shoe_size_uk));
		assertEquals("10.75-10.9375", text(a, R.id.shoe_size_inch));
		assertEquals("27.3-27.8", text(a, R.id.shoe_size_cm));
		// Again the centimetre range × 10.
		assertEquals("273-278", text(a, R.id.shoe_size_mondopt));

		// Four categories on from Men is infants.
		turn(a, R.id.shoe_categories, 4);
		assertEquals("Sizes for Infants (<1 yr)", text(a, R.id.shoe_txt_cat));
		assertEquals("15", text(a, R.id.textView_reg_val));
		assertEquals("0", text(a, R.id.shoe_size_us));
		assertEquals("83", text(a, R.id.shoe_size_mondopt));
	}

	@Test
	public void userScrollTellsStartedThenEachChangeThenFinishedOnTheSettledItem() {
		Clothing a = start(Clothing.class);
		final WheelView wheel = a.findViewById(R.id.wheel_categories);
		final List<String> calls = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				// Each change is logged as "old>new".
				calls.add(oldValue + ">" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				calls.add("started");
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				calls.add("finished@" + w.getCurrentItem());
			}
		});
		turn(a, R.id.wheel_categories, 2);
		// A two-item drag reports one start, each single step, then the finish on item 2.
		assertEquals(Arrays.asList("started", "0>1", "1>2", "finished@2"), calls);

		// From code: only the change is told, and an index past the end is ignored.
		calls.clear();
		wheel.setCurrentItem(4);
		wheel.setCurrentItem(6);
		// Only 2>4 is logged: setting index 6 adds no change and no scroll events.
		assertEquals(Arrays.asList("2>4"), calls);
	}
}
