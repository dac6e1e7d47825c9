package com.syterio.in.android.uhconverter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.syterio.in.android.uhconverter.widgets.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, non-cyclic wheel picker. It shows the adapter's items around the current one; a
 * drag or a fling moves the current item and settles on the nearest item.
 * <p>Changing listeners are told of every change of the current item (from code or while
 * scrolling). Scrolling listeners are told when a user's scroll starts and when the wheel has
 * settled after it.
 */
public class WheelView extends View {

	/** Items shown when setVisibleItems was not given a positive count */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** Item height used when an item view measures no height, in dp */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/** Delay between two animation steps, in ms */
	private static final int FRAME_DELAY = 16;
	/** Duration of the move onto the nearest item after a scroll, in ms */
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int itemHeight = 0;
	/** How far, in pixels, the wheel is moved from the current item towards the next items */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed;
	private boolean justifying;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** Parent handed to the adapter so item layouts get their layout params; never attached */
	private final LinearLayout itemsParent;
	private SparseArray<View> itemViews = new SparseArray<View>();
	private final List<View> recycledViews = new ArrayList<View>();

	private final Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float downY, lastTouchY;
	private final int touchSlop, minFlingVelocity, maxFlingVelocity;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			stepAnimation();
		}
	};
	private final Paint centerPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		centerPaint.setColor(0x40808080);
	}

	/**
	 * Sets the count of items shown; 0 or less lets the view's height decide.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the adapter. The current item is kept (moved inside the new item range) and no
	 * listener is told.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		invalidateItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to the item at index and tells the changing listeners. An index outside
	 * the items, or the current one, changes nothing.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem)
			return;
		scrollingOffset = 0;
		changeCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
			listener.onChanged(this, old, index);
	}

	/** Drops the item views after an adapter or data change and keeps the current item in range */
	private void invalidateItems() {
		itemViews = new SparseArray<View>();
		recycledViews.clear();
		itemHeight = 0;
		int count = getItemsCount();
		if (currentItem >= count)
			currentItem = Math.max(count - 1, 0);
		if (!isScrollingPerformed)
			scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/* ---------------------------- item views ---------------------------- */

	private View getItemView(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		View view = itemViews.get(index);
		if (view == null) {
			View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
			view = viewAdapter.getItem(index, convertView, itemsParent);
			if (view != null)
				itemViews.put(index, view);
		}
		return view;
	}

	/** Keeps the views of the items first..last and moves the others to the recycled views */
	private void keepItemViews(int first, int last) {
		SparseArray<View> kept = new SparseArray<View>();
		for (int i = 0; i < itemViews.size(); i++) {
			int index = itemViews.keyAt(i);
			if (index >= first && index <= last)
				kept.put(index, itemViews.valueAt(i));
			else
				recycledViews.add(itemViews.valueAt(i));
		}
		itemViews = kept;
	}

	private void measureItem(View view, int widthSpec, int fixedHeight) {
		int heightSpec;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (fixedHeight > 0)
			heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
		else if (params != null && params.height > 0)
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		else
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}

	private int getItemHeight() {
		if (itemHeight > 0)
			return itemHeight;
		View view = getItemView(currentItem);
		if (view != null) {
			int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			measureItem(view, innerWidth > 0 ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight <= 0)
			itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			int contentWidth = 0;
			int count = getItemsCount();
			int half = (visibleItems > 0 ? visibleItems : DEFAULT_VISIBLE_ITEMS) / 2;
			for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
				View view = getItemView(i);
				if (view != null) {
					measureItem(view, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
					contentWidth = Math.max(contentWidth, view.getMeasuredWidth());
				}
			}
			width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST)
				width = Math.min(width, widthSize);
		}
		itemHeight = 0;
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		View view = getItemView(currentItem);
		if (view != null) {
			measureItem(view, MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), MeasureSpec.EXACTLY), 0);
			itemHeight = view.getMeasuredHeight();
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			height = getItemHeight() * (visibleItems > 0 ? visibleItems : DEFAULT_VISIBLE_ITEMS)
					+ getPaddingTop() + getPaddingBottom();
			height = Math.max(height, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0)
			return;
		int height = getItemHeight();
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - height) / 2;
		int side = getHeight() / height / 2 + 1;
		keepItemViews(currentItem - side, currentItem + side);
		for (int i = currentItem - side; i <= currentItem + side; i++) {
			View view = getItemView(i);
			if (view == null)
				continue;
			measureItem(view, MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), height);
			view.layout(0, 0, innerWidth, height);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * height - scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawRect(0, centerTop, getWidth(), centerTop + height, centerPaint);
	}

	/* ---------------------------- scrolling ---------------------------- */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopAnimation();
				downY = lastTouchY = event.getY();
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrollingPerformed) {
					if (Math.abs(event.getY() - downY) < touchSlop)
						break;
					startScrolling();
				}
				int delta = (int) (lastTouchY - event.getY());
				lastTouchY -= delta;
				doScroll(delta);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isScrollingPerformed) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocity = (int) velocityTracker.getYVelocity();
					if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity)
						fling(-velocity);
					else
						justify();
				}
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		return true;
	}

	private void startScrolling() {
		isScrollingPerformed = true;
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
			listener.onScrollingStarted(this);
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				listener.onScrollingFinished(this);
		}
	}

	/**
	 * Moves the wheel by delta pixels (positive towards the next items), changing the current
	 * item for every whole item passed. Returns true when an end of the items stopped the move.
	 */
	private boolean doScroll(int delta) {
		int height = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		int target = currentItem + scrollingOffset / height;
		boolean blocked = false;
		if (target < 0) {
			target = 0;
			blocked = true;
		} else if (target > count - 1) {
			target = Math.max(count - 1, 0);
			blocked = true;
		}
		scrollingOffset -= (target - currentItem) * height;
		if ((target == 0 && scrollingOffset < 0) || (target == count - 1 && scrollingOffset > 0)) {
			scrollingOffset = 0;
			blocked = true;
		}
		if (target != currentItem)
			changeCurrentItem(target);
		invalidate();
		return blocked;
	}

	private void fling(int velocity) {
		justifying = false;
		lastScrollerY = 0;
		scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		scheduleStep();
	}

	/** Moves the wheel onto the nearest item, then finishes the scroll */
	private void justify() {
		int height = getItemHeight();
		int distance = -scrollingOffset;
		if (Math.abs(scrollingOffset) > height / 2)
			distance = scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset;
		if (distance == 0) {
			stopAnimation();
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		scheduleStep();
	}

	private void scheduleStep() {
		animationHandler.removeCallbacks(animationStep);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	private void stepAnimation() {
		scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		int delta = y - lastScrollerY;
		lastScrollerY = y;
		boolean blocked = delta != 0 && doScroll(delta);
		if (blocked && !justifying)
			scroller.forceFinished(true);
		if (!scroller.isFinished()) {
			scheduleStep();
		} else if (!justifying) {
			justify();
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	private void stopAnimation() {
		animationHandler.removeCallbacks(animationStep);
		scroller.forceFinished(true);
		justifying = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}
}
