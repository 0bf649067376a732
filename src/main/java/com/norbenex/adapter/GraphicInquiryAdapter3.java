/*
 * Binds a list of GraphicInquiry entries to rows of a list view, reusing recycled row views
 * through a holder stored as the view tag. For each row, getView shows the user name, a title or a
 * content fallback, the bracketed creation date and the expiry and new markers. It also rebuilds a
 * strip of coloured tag labels from the entry's movement tags.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.MoveMentTag;

import java.util.List;

public class GraphicInquiryAdapter3 extends BaseAdapter {

	private Context context;
	private List<GraphicInquiry> inquiries;

	/**
	 * Shared across calls, so it holds the holder of whichever row getView bound last and is
	 * meaningful only inside a single getView call.
	 */
	private GraphicInquiryViewHolder3 holder;
	private LayoutInflater inflater;

	public GraphicInquiryAdapter3(final Context context, final List<GraphicInquiry> inquiries) {
		this.context = context;
		this.inquiries = inquiries;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return inquiries.size();
	}

	@Override
	public Object getItem(final int position) {
		return inquiries.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0, so callers cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final GraphicInquiry info = inquiries.get(position);
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once; otherwise the holder saved by setTag is reused.
		if (convertView == null) {

			holder = new GraphicInquiryViewHolder3();

			convertView = inflater.inflate(R.layout.adapter_graphic, null);
			holder.isNewText = (TextView) convertView.findViewById(R.id.adapter_graphic_isnew);

			holder.isExpiredText = (TextView) convertView.findViewById(R.id.adapter_graphic_isexpired);

			holder.dateText = (TextView) convertView.findViewById(R.id.adapter_graphic_date);
			holder.nameText = (TextView) convertView.findViewById(R.id.adapter_graphic_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.adapter_graphic_content);

			holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.adapter_graphic_movement_tag);

			convertView.setTag(holder);
		} else {
			holder = (GraphicInquiryViewHolder3) convertView.getTag();
		}
		holder.nameText.setText(info.getUser_name());
		// An empty or null title falls back to the question content, so an entry with title "" and
		// content "knee pain" shows "knee pain".
		if (info.getQuestion_title() != null && !info.getQuestion_title().equals("")) {
			holder.contentText.setText(info.getQuestion_title());
		} else {
			holder.contentText.setText(info.getQuestion_content());
		}

		holder.dateText.setText("[" + info.getQuestion_created() + "]");
		if (info.isExtra_is_expire()) {
			holder.isExpiredText.setVisibility(View.VISIBLE);
			holder.isExpiredText.setText("即将到期");
		} else {
			holder.isExpiredText.setVisibility(View.GONE);
		}

		if (!info.isExtra_is_new()) {
			holder.isNewText.setVisibility(View.GONE);
		} else {
			holder.isNewText.setVisibility(View.VISIBLE);
		}

		// A recycled row still holds the tag labels of the entry it showed before, so they are
		// cleared before new ones are added.
		holder.tagContainer.removeAllViews();
		if (info.getMovement_tags() != null && info.getMovement_tags().size() > 0) {
			holder.tagContainer.setVisibility(View.VISIBLE);

			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are raw pixels, while setTextSize(8) is in scaled pixels, so the
			// labels scale unevenly across screen densities.
			layoutParams.setMargins(5, 0, 0, 0);

			final List<MoveMentTag> movement_tags = info.getMovement_tags();
			for (int i = 0; i < movement_tags.size(); i++) {
				final TextView tagText = new TextView(context);
				tagText.setText(movement_tags.get(i).getTag_text());
				// Color.parseColor throws IllegalArgumentException for a colour string it cannot
				// parse, and nothing here catches it.
				tagText.setBackgroundColor(Color.parseColor(movement_tags.get(i).getBg_color()));
				tagText.setTextColor(Color.parseColor(movement_tags.get(i).getText_color()));
				tagText.setTextSize(8);
				tagText.setPadding(5, 0, 5, 0);
				tagText.setLayoutParams(layoutParams);
				holder.tagContainer.addView(tagText);
			}
		} else {
			holder.tagContainer.setVisibility(View.GONE);
		}

		return convertView;
	}
}
