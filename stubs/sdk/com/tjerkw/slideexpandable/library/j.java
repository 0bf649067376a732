// Stand-in for the slide-expandable list library's SlideExpandableListAdapter (obfuscated name j): one row expanded at a time, toggled by a click.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class j extends BaseAdapter {
	private final ListAdapter wrapped;
	private final int toggleButtonId;
	private final int expandableViewId;
	/** The expanded position (-1 none) and its expandable view as last bound. */
	private int expandedPosition = -1;
	private View expandedView;

	public j(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
		this.wrapped = wrapped;
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		final View expandable = view.findViewById(expandableViewId);
		if (position == expandedPosition) {
			expandable.setVisibility(View.VISIBLE);
			expandedView = expandable;
		} else {
			expandable.setVisibility(View.GONE);
		}
		view.findViewById(toggleButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expandedView != null) {
					expandedView.setVisibility(View.GONE);
				}
				if (expandedPosition == position) {
					expandedPosition = -1;
					expandedView = null;
				} else {
					expandedPosition = position;
					expandedView = expandable;
					// Shows and hides the expandable view at once, whereas the library slides it
					// open and closed with an animation.
					expandable.setVisibility(View.VISIBLE);
				}
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	/** The list observes the wrapped adapter, so its notifyDataSetChanged reaches the list. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}
}
