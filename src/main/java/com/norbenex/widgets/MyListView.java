/*
 * Vertical LinearLayout that builds its rows from a BaseAdapter without recycling. notifyChange
 * wraps each adapter item not yet shown in its own LinearLayout and appends it. Each item view's
 * click is forwarded, with its position and adapter item, to an optional listener. setAdapter must
 * run before notifyChange, which reads the adapter.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class MyListView extends LinearLayout{
	private int Margin = 0;
	BaseAdapter adapter;
	MyOnItemClickListener onItemClickListener;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}
	public MyListView(Context context){
		super(context);
		initAttr(null);
	}
	public BaseAdapter getAdapter() {
		return adapter;
	}
	public void initAttr(AttributeSet set){
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void notifyChange(){
		int newCount = getChildCount();
		// One params object is shared by every wrapper created in this call, so a margin set on it
		// applies to all of them.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Starting at the current child count adds only items beyond those already shown. With 3
		// children and 5 items, positions 3 and 4 are added, and existing rows are never rebuilt.
		for(int i=newCount;i<adapter.getCount();i++){
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(VERTICAL);
			if(i!=newCount){
				params.setMargins(0, Margin, 0, 0);
			}else{
				params.setMargins(0, Margin, 0, 0);
			}
			final View view = adapter.getView(i, null, null);
			if(i!=adapter.getCount()-1){
				if(i!=newCount){
					view.setLayoutParams(params);
				}
			}
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onItemClickListener!=null){
						onItemClickListener.onItemClick(MyListView.this,layout,index,adapter.getItem(index));
					}
					
				}
			});
			layout.addView(view);
			addView(layout,i);
		}
	}
	
	
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		notifyChange();
	}
	
	/**
	 * The margin is read only in notifyChange, so it affects rows added by later calls only.
	 */
	public void setMargin(int margin) {
		Margin = margin;
	}
	
	
	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface MyOnItemClickListener{
		public void onItemClick(ViewGroup parent,View view,int position,Object object);
	}
}
