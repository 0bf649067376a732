/*
 * Lists clinic movements with their name and status, giving each row a background that matches its
 * place in the list so the group reads as one block. The status text turns red when it equals a
 * fixed in-progress string and grey otherwise. Rows are recycled through MovementViewHolder kept
 * in the view tag.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.MoveMent;

import java.util.List;

public class MovementAdapter extends BaseAdapter {
	
	private Context context;
	private List<MoveMent> movements;
	private LayoutInflater inflater;

	public MovementAdapter(Context context,List<MoveMent>movements) {
		this.context=context;
		this.movements=movements;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return movements.size();
	}

	@Override
	public Object getItem(int position) {
		return movements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoveMent moveMent = movements.get(position);
		MovementViewHolder holder;
		if (convertView==null) {
			holder=new MovementViewHolder();
			convertView=inflater.inflate(R.layout.adapter_clinic_movement, null);
			holder.name=(TextView)convertView.findViewById(R.id.adapter_movement_name);
			holder.state=(TextView)convertView.findViewById(R.id.adapter_movement_state);
			convertView.setTag(holder);
		} else {
			holder=(MovementViewHolder)convertView.getTag();
		}
		// 设置item背景图片
		if (movements.size() > 1) {
			// With three items, position 0 gets the top background, position 1 the middle one and
			// position 2 the bottom one. A lone item gets the framed background from the branch
			// below.
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.regist_top_selector);
			} else if (position == movements.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.regist_down_selector);
			} else {
				convertView
						.setBackgroundResource(R.drawable.regist_middle_selector);
			}
		} else if (movements.size() == 1) {
			convertView.setBackgroundResource(R.drawable.regist_fram_selector);
		}
		holder.name.setText(moveMent.getMovement_name());
		// The status must not be null, since equals is called on it. The text colour is set on
		// both branches so recycled rows do not keep the old colour.
		if (moveMent.getMovement_status().equals("进行中")) {
			holder.state.setTextColor(Color.rgb(255, 0, 0));
		} else {
			holder.state.setTextColor(Color.rgb(120, 120, 120));
		}
		holder.state.setText(moveMent.getMovement_status());
		return convertView;
	}

}
