package com.syterio.in.android.uhconverter.widgets.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syterio.in.android.uhconverter.pojo.PaceSplitModel;

import java.util.List;

/**
 * An endless list of split rows: when its last row comes into view it asks its listener for more
 * rows once, and waits for them in addNewData. An empty batch ends the asking.
 */
public class PaceCustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface PaceCustomListViewListener {
		void loadData();
	}

	private PaceCustomListViewListener listener;
	private boolean isLoading;
	private boolean hasMoreData = true;

	public PaceCustomListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PaceCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PaceCustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setListener(PaceCustomListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Appends a batch of rows loaded for the listener
	 */
	public void addNewData(List<PaceSplitModel> data) {
		isLoading = false;
		if (data == null || data.isEmpty()) {
			hasMoreData = false;
			return;
		}
		((PaceCustomListAdapter) getAdapter()).addAll(data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener != null && !isLoading && hasMoreData && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			listener.loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
