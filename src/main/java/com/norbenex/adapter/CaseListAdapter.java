/*
 * Binds a list of Case records to rows of adapter_case_list, showing the user name, creation time,
 * introduction and icons for attached pictures or voice. Rows are recycled through a
 * CaseViewHolder stored in each view's tag, so getView must reset every field it sets
 * conditionally.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Case;

import java.util.List;

public class CaseListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private List<Case> cases;
	/**
	 * Holds the holder of the row currently being bound. It is reassigned on every getView call
	 * and is not kept per row.
	 */
	private CaseViewHolder holder;

	public CaseListAdapter(Context context,List<Case>cases) {
		this.context=context;
		this.cases=cases;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Object getItem(int position) {
		return cases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Case item = cases.get(position);
		if (convertView == null) {
			holder = new CaseViewHolder();
			// On a row's first use the layout is inflated and its child views are cached in a
			// holder attached as the tag, so recycled rows skip findViewById.
			convertView = inflater.inflate(R.layout.adapter_case_list, null);
			holder.name = (TextView)convertView.findViewById(R.id.adapter_case_manager_name);
			holder.time = (TextView)convertView.findViewById(R.id.adapter_case_manager_time);
			holder.content = (TextView)convertView.findViewById(R.id.adapter_case_manager_content);
			holder.photo = (ImageView)convertView.findViewById(R.id.adapter_case_manager_photo_img);
			holder.voice = (ImageView)convertView.findViewById(R.id.adapter_case_manager_voice_img);
			convertView.setTag(holder);
		} else { 
			holder = (CaseViewHolder) convertView.getTag();
		}

		holder.name.setText(item.getUser_name());

		// A null or empty introduction shows the fixed placeholder text instead.
		if (!TextUtils.isEmpty(item.getCase_intro())) {
			holder.content.setText(item.getCase_intro());
		} else {
			holder.content.setText("暂无");
		}

		holder.time.setText(item.getCase_created());
		// The photo icon is reset here because the voice-only branch below swaps in the voice
		// drawable, and a recycled row would otherwise keep it.
		holder.photo.setImageResource(R.drawable.blgl_photo);

		// With picture and voice, both icons show. With a picture only, the photo icon shows
		// alone. With voice only, the photo slot shows the voice drawable and the voice icon is
		// hidden. With neither, both are hidden.
		if (item.isHas_pic()) {
			if (item.isHas_voice()) {

				holder.photo.setVisibility(View.VISIBLE);
				holder.voice.setVisibility(View.VISIBLE);

			} else {
				holder.photo.setVisibility(View.VISIBLE);
				holder.voice.setVisibility(View.GONE);
			}

		} else {

			if (item.isHas_voice()) {
				holder.photo.setVisibility(View.VISIBLE);
				holder.photo.setImageResource(R.drawable.blgl_voice);
				holder.voice.setVisibility(View.GONE);
			} else {
				holder.photo.setVisibility(View.GONE);
				holder.voice.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
