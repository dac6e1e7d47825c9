// Stand-in for DragSortListView (com.mobeta.android.dslv 0.6.1, not served by any registry): a
// ListView whose DragSortController starts a drag from a row's handle, shows the float view in
// the list's overlay while it moves, and on drop hands from/to to the DropListener; a fling
// hands the row to the RemoveListener. Only the members the app calls.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDestroyFloatView(View floatView);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private FloatViewManager floatViewManager;
	private boolean dragEnabled = true;
	private int dragFrom = -1;
	private View floatView;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/** Starts dragging the row at position; false if dragging is off or a drag is running. */
	public boolean startDrag(int position) {
		if (!dragEnabled || dragFrom >= 0 || position < 0 || position >= getCount())
			return false;
		dragFrom = position;
		View row = getChildAt(position - getFirstVisiblePosition());
		floatView = floatViewManager == null ? null : floatViewManager.onCreateFloatView(position);
		if (floatView != null && row != null) {
			floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			floatView.layout(0, row.getTop(), getWidth(), row.getTop() + floatView.getMeasuredHeight());
			getOverlay().add(floatView);
		}
		return true;
	}

	/** Moves the float view so its middle follows the touch at height y. */
	void dragTo(int y) {
		if (floatView == null)
			return;
		floatView.offsetTopAndBottom(y - floatView.getHeight() / 2 - floatView.getTop());
	}

	/** Ends the drag; a position of 0 or more drops the dragged row there. */
	void stopDrag(int to) {
		int from = dragFrom;
		dragFrom = -1;
		if (floatView != null) {
			getOverlay().remove(floatView);
			if (floatViewManager != null)
				floatViewManager.onDestroyFloatView(floatView);
			floatView = null;
		}
		if (from >= 0 && to >= 0)
			moveItem(from, to);
	}

	public void moveItem(int from, int to) {
		if (dropListener != null)
			dropListener.drop(from, to);
	}

	public void removeItem(int which) {
		if (removeListener != null)
			removeListener.remove(which);
	}
}
