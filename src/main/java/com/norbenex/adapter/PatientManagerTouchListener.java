/*
 * Keeps at most one patient row expanded by storing the expanded row's holder as a tag on the
 * adapter's firstView. An expanded row shows arrow2 and its content and hides arrow1 and the type
 * text; a collapsed row is the reverse. firstView must already be set, so getView has to have run
 * before a touch arrives.
 */
package com.norbenex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.norbenex.R;

class PatientManagerTouchListener implements View.OnTouchListener
{
	final PatientManagerAdapter adapter;
	private final PatientManagerViewHolder holder;

	PatientManagerTouchListener(PatientManagerAdapter adapter,
			PatientManagerViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			if (adapter.firstView.getTag(R.id.playing_position) == null)
			{
				adapter.firstView.setTag(R.id.playing_position, holder);
				holder.arrow2.setVisibility(View.VISIBLE);
				holder.arrow1.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.typeText.setVisibility(View.GONE);
			}
			else
			{
				PatientManagerViewHolder lastHolder = (PatientManagerViewHolder) adapter.firstView
						.getTag(R.id.playing_position);
				adapter.firstView.setTag(R.id.playing_position, holder);
				// Tapping another row expands it and collapses the last one; tapping the same row
				// toggles it by whether arrow1 is hidden.
				if (lastHolder != holder)
				{
					holder.arrow1.setVisibility(View.GONE);
					holder.arrow2.setVisibility(View.VISIBLE);
					holder.contentView.setVisibility(View.VISIBLE);
					holder.typeText.setVisibility(View.GONE);

					lastHolder.arrow1.setVisibility(View.VISIBLE);
					lastHolder.arrow2.setVisibility(View.GONE);
					lastHolder.contentView.setVisibility(View.GONE);
					lastHolder.typeText.setVisibility(View.VISIBLE);

				}
				else
				{
					if (lastHolder.arrow1.getVisibility() == View.GONE)
					{
						lastHolder.arrow1.setVisibility(View.VISIBLE);
						lastHolder.arrow2.setVisibility(View.GONE);
						lastHolder.contentView.setVisibility(View.GONE);
						lastHolder.typeText.setVisibility(View.VISIBLE);
					}
					else
					{
						lastHolder.arrow1.setVisibility(View.GONE);
						lastHolder.arrow2.setVisibility(View.VISIBLE);
						lastHolder.contentView.setVisibility(View.VISIBLE);
						lastHolder.typeText.setVisibility(View.GONE);
					}
				}
			}
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own click and touch handling
		// still runs.
		return false;
	}

}
