/*
 * Draws the letters A to Z in a column and, while a finger is down or moving on it, scrolls the
 * attached ListView to the row for the touched letter. Drawing and touch handling both use the row
 * height from FontStyle.sideBarSpace, so each letter lines up with the band that selects it.
 * setListView must run before the first touch, and the list's adapter must implement
 * SectionIndexer.
 */
package com.syterio.in.android.uhconverter.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.syterio.in.android.uhconverter.R;

/**
 * Alphabet index bar that scrolls a sectioned ListView to the touched letter.
 */
public class SideBar extends View {

	private char[] letters;

	private final int m_nItemHeight = FontStyle.sideBarSpace;

	private ListView listView;

	private SectionIndexer sectionIndexer = null;

	Paint paint;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z' };
		setBackgroundColor(0x44FFFFFF);
		paint= new Paint();
	}

	public void setListView(ListView _list) {
		listView = _list;
		sectionIndexer = (SectionIndexer) _list.getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Example: with a row height of 50, y = 130 gives 2, the letter C; touches past either end
		// are clamped to Z or A.
		int i = ((int) event.getY() / m_nItemHeight);

		if (i >= letters.length)
			i = letters.length - 1;
		else if (i < 0)
			i = 0;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (sectionIndexer == null) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}
			// The char widens to its int code, so the adapter must treat section numbers as
			// character codes, such as 67 for C.
			int position = sectionIndexer.getPositionForSection(letters[i]);

			// No list entry for this letter
			if (position == -1) {
				return true;
			}

			listView.setSelection(position);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		paint.setColor(getResources().getColor(R.color.hs_light_btn_cancel_txt));
		paint.setTextSize(FontStyle.sideBarFont);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.MONOSPACE);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			String letter = String.valueOf(letters[i]);
			// Row i has its baseline at the bottom of its touch band, (i + 1) times the row
			// height.
			canvas.drawText(letter, widthCenter, m_nItemHeight + (i * m_nItemHeight), paint);
		}

		super.onDraw(canvas);
	}

}
