/*
 * Shows parallel lists of titles and contents as rows of adapter_clinic_management, giving the
 * first and last rows distinct top and bottom backgrounds. The row count comes from titles, so
 * contents must hold at least as many entries.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.R;

import java.util.List;

public class ClinicListAdapter extends BaseAdapter{
	
	private List<String> titles;
	private List<String> contents;
	private Context context;
	private LayoutInflater inflater;
	
	public ClinicListAdapter(Context context,List<String>titles,List<String>contents) {
		this.context=context;
		this.titles=titles;
		this.contents=contents;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no background from
		// an earlier position carries over.
		convertView=inflater.inflate(R.layout.adapter_clinic_management, null);
		TextView title = (TextView)convertView.findViewById(R.id.adapter_clinic_text1);
		TextView content = (TextView)convertView.findViewById(R.id.adapter_clinic_text2);
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.adapter_clinic_layout);
		title.setText(titles.get(position));
		content.setText(contents.get(position));
		if (position==0) {
			layout.setBackgroundResource(R.drawable.regist_top_selector);
		}
		// With a single item, position 0 is also the last one, so the bottom background set here
		// replaces the top one.
		if (position==titles.size()-1) {
			layout.setBackgroundResource(R.drawable.regist_down_selector);
		}
		return convertView;
	}

	
}
