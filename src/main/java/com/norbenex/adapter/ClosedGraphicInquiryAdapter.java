/*
 * Renders graphic inquiries as rows. Each row shows the user name, a title or fallback content,
 * the bracketed creation time, optional status and new markers, and a strip of coloured tag
 * labels. Row views are recycled through ClosedGraphicInquiryViewHolder kept in the view tag, and
 * every visibility is set on both branches so a reused row never keeps the previous item's state.
 * Tag labels are built as new TextViews on each bind.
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

public class ClosedGraphicInquiryAdapter extends BaseAdapter{
	
	private Context context;
	private List<GraphicInquiry> inquiries;
	private LayoutInflater inflater;
	private ClosedGraphicInquiryViewHolder holder;

	public ClosedGraphicInquiryAdapter(Context context,List<GraphicInquiry>inquiries) {
		this.context=context;
		this.inquiries=inquiries;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return inquiries.size();
	}

	@Override
	public Object getItem(int position) {
		return inquiries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item is fetched before the recycle check, and the holder is then filled with this
		// item's values whether the row is new or reused.
		GraphicInquiry inquiry = inquiries.get(position);

		if (convertView == null) {
			holder = new ClosedGraphicInquiryViewHolder();
			convertView = inflater.inflate(R.layout.adapter_graphic, null);
			holder.isNew = (TextView) convertView.findViewById(R.id.adapter_graphic_isnew);
			holder.expired = (TextView) convertView.findViewById(R.id.adapter_graphic_isexpired);
			holder.date = (TextView) convertView.findViewById(R.id.adapter_graphic_date);
			holder.name = (TextView) convertView.findViewById(R.id.adapter_graphic_name);
			holder.content = (TextView) convertView.findViewById(R.id.adapter_graphic_content);
			holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.adapter_graphic_movement_tag);
			convertView.setTag(holder);
		} else {
			holder = (ClosedGraphicInquiryViewHolder) convertView.getTag();
		}

		holder.name.setText(inquiry.getUser_name());

		// A title that is null or the empty string falls back to the question content.
		if (inquiry.getQuestion_title() != null
				&& !inquiry.getQuestion_title().equals("")) {
			holder.content.setText(inquiry.getQuestion_title());
		} else {
			holder.content.setText(inquiry.getQuestion_content());
		}

		// The creation string is wrapped in square brackets, so a value x displays as [x].
		holder.date.setText("[" + inquiry.getQuestion_created() + "]");
		if (inquiry.isExtra_is_show_status_tag()) {
			holder.expired.setVisibility(View.VISIBLE);
			holder.expired.setText(inquiry.getExtra_status_tag_name());
		} else {
			holder.expired.setVisibility(View.GONE);
		}
		if (inquiry.isExtra_is_new()) {
			holder.isNew.setVisibility(View.VISIBLE);
		} else {
			holder.isNew.setVisibility(View.GONE);
		}

		// 加载TAG

		holder.tagLayout.removeAllViews();
		// The strip is cleared just above so a recycled row does not add these tags to the
		// previous item's labels. A null or empty tag list hides the strip.
		if (inquiry.getMovement_tags() != null
				&& inquiry.getMovement_tags().size() > 0) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			// One LayoutParams object is shared by every label, giving each a 5-pixel left margin
			// so neighbouring labels do not touch.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 0, 0);

			List<MoveMentTag> tags = inquiry.getMovement_tags();

			for (int i = 0; i < tags.size(); i++) {

				TextView text = new TextView(context);
				text.setText(tags.get(i).getTag_text());
				// Color.parseColor throws IllegalArgumentException for a colour string it cannot
				// parse, so each tag needs valid background and text colour strings.
				text.setBackgroundColor(Color.parseColor(tags.get(i)
						.getBg_color()));
				text.setTextColor(Color.parseColor(tags.get(i).getText_color()));
				// Text size is in scaled pixels and padding in raw pixels, giving small labels
				// with 5 pixels of horizontal padding on each side.
				text.setTextSize(8);
				text.setPadding(5, 0, 5, 0);
				text.setLayoutParams(params);
				holder.tagLayout.addView(text);
			}
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

}
