/*
 * Wraps an inflated label layout in a LinearLayout and exposes setName to change the text of its
 * text view.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.R;

public class MyLable extends LinearLayout {
	private TextView labelText;
	private LayoutInflater mInflater;
	public MyLable(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		init();
	}
	private void init() {
		// Inflating with this as the root attaches the layout's children to this view, so the
		// lookup below finds them.
		View view = mInflater.inflate(R.layout.widgets_lable,
				this);
		labelText = (TextView) view
				.findViewById(R.id.widgets_text);
	}
	
	public void setName(String name){
		labelText.setText(name);
	}

	
}
