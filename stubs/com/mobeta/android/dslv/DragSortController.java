// Stand-in for DragSortController (com.mobeta.android.dslv 0.6.1, not served by any registry):
// the touch listener of a DragSortListView. A touch on a row's drag handle starts a drag (at
// once, or on the first vertical move for ON_DRAG), lifting drops the row where the finger is;
// a quick sideways swipe on a row removes it (FLING_REMOVE).
package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int FLING_REMOVE = 1;
	public static final int MISS = -1;

	private final DragSortListView dslv;
	private final int touchSlop, minFlingVelocity;
	private int dragHandleId;
	private boolean removeEnabled;
	private boolean sortEnabled = true;
	private int dragInitMode = ON_DOWN;
	private int removeMode = FLING_REMOVE;

	private int dragPos = MISS, downPos = MISS;
	private float downX, downY;
	private long downTime;
	private boolean dragging;

	public DragSortController(DragSortListView dslv) {
		this.dslv = dslv;
		ViewConfiguration vc = ViewConfiguration.get(dslv.getContext());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	/** The row whose drag handle is under the touch, or MISS. */
	public int dragHandleHitPosition(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		int pos = dslv.pointToPosition(x, y);
		if (pos == AdapterView.INVALID_POSITION || dragHandleId == 0)
			return MISS;
		View handle = dslv.getChildAt(pos - dslv.getFirstVisiblePosition()).findViewById(dragHandleId);
		if (handle == null)
			return MISS;
		Rect r = new Rect();
		handle.getDrawingRect(r);
		dslv.offsetDescendantRectToMyCoords(handle, r);
		return r.contains(x, y) ? pos : MISS;
	}

	/** The row a touch-down may start dragging, or MISS. */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!dslv.isDragEnabled())
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTime = ev.getEventTime();
			downPos = dslv.pointToPosition((int) downX, (int) downY);
			dragPos = sortEnabled ? startDragPosition(ev) : MISS;
			dragging = dragPos != MISS && dragInitMode == ON_DOWN && dslv.startDrag(dragPos);
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && dragPos != MISS && Math.abs(ev.getY() - downY) > touchSlop)
				dragging = dslv.startDrag(dragPos);
			if (dragging)
				dslv.dragTo((int) ev.getY());
			return dragging;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				int to = dslv.pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == AdapterView.INVALID_POSITION)
					to = ev.getY() < 0 ? dslv.getFirstVisiblePosition() : dslv.getLastVisiblePosition();
				dslv.stopDrag(to);
				return true;
			}
			if (removeEnabled && removeMode == FLING_REMOVE && downPos != AdapterView.INVALID_POSITION
					&& isFling(ev)) {
				dslv.removeItem(downPos);
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				dslv.stopDrag(MISS);
			dragging = false;
			return false;
		}
		return false;
	}

	/** A sideways move over a quarter of the list's width, fast enough to count as a fling. */
	private boolean isFling(MotionEvent up) {
		float dx = Math.abs(up.getX() - downX), dy = Math.abs(up.getY() - downY);
		long dt = Math.max(1, up.getEventTime() - downTime);
		return dx > dslv.getWidth() / 4f && dx > 2 * dy && dx * 1000 / dt > minFlingVelocity;
	}

	/** No float view by default; a subclass returns the view to show while dragging. */
	@Override
	public View onCreateFloatView(int position) {
		return null;
	}

	@Override
	public void onDestroyFloatView(View floatView) {
	}
}
