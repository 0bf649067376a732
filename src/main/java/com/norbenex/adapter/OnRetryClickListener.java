/*
 * Resends a failed dialogue entry when its fail icon is tapped. It swaps the fail icon for the
 * progress bar at once, then hands the entry at the stored position to the hosting detail
 * activity.
 */
package com.norbenex.adapter;

import android.view.View;

import com.norbenex.ui.GraphicInquiryDeatilActivity;

final class OnRetryClickListener implements View.OnClickListener {
	private final int position;
	private final DialogueViewHolder holder;
	final DialogueAdapter adapter;

	OnRetryClickListener(DialogueAdapter adapter, DialogueViewHolder holder,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// The adapter's context must be a GraphicInquiryDeatilActivity, otherwise the cast below
		// throws ClassCastException.
		holder.sendFailIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		((GraphicInquiryDeatilActivity) adapter.context)
				.resendDialogue(adapter.dialogues.get(position));

	}
}
