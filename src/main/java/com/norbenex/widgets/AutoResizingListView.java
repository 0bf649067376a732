/*
 * Sizes a ListView to the summed height of all its rows and dividers so every row shows without
 * scrolling inside the view. setAdapter registers an observer that recomputes the height on each
 * data change, and it also computes the height once at once.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AutoResizingListView extends ListView {

	public AutoResizingListView(final Context context) {
		super(context);
	}

	public AutoResizingListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizingListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds each row anew with no recycled view and measures it unconstrained (a spec of 0 is
	 * UNSPECIFIED for both sides), then adds one divider between each pair of rows: three rows of
	 * 40 px with 2 px dividers give 40*3+2*2=124. An empty adapter gives height 0.
	 */
	final void setHeight() {
		final ListAdapter adapter = this.getAdapter();
		int itemsHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final View item = adapter.getView(i, null, this);
			item.measure(0, 0);
			itemsHeight += item.getMeasuredHeight();
		}
		final ViewGroup.LayoutParams params = this.getLayoutParams();
		final int dividerHeight = this.getDividerHeight();
		final int dividerCount = (adapter.getCount() != 0) ? adapter.getCount() - 1
				: 0;
		params.height = itemsHeight + dividerHeight * dividerCount;
		this.setLayoutParams(params);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);
		// A null adapter clears the list: there is nothing to observe or to size.
		if (adapter == null) {
			return;
		}
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				setHeight();
			}
		});
		setHeight();
	}
}
