package com.norbenex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyViewGroup extends ViewGroup {
	private static final int VIEW_MARGIN = 2;
	private static final String TAG = "MyViewGroup";
	private int rowCount = 1;
	RowChangeListener listener;
	
	public MyViewGroup(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	public MyViewGroup(Context context) {
		super(context);
	}

	/**
	 * Lays children out left to right with a gap of VIEW_MARGIN, starting a new row when one would
	 * pass the group's width r - l. With l=0, r=250 and width 100, children end at 102 and 204. The
	 * third would end at 306, so it starts row 1 and ends at 102.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int row = 0; 
		int lengthX = 0;
		int lengthY = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);  
			int width = v.getMeasuredWidth();  
			int height = v.getMeasuredHeight();  //此View在Y轴上的高度
			lengthX += width + VIEW_MARGIN;  
			// Row height comes from the current child, so rows line up only when all children
			// share one height.
			lengthY = VIEW_MARGIN+ (row) * (height + VIEW_MARGIN)+height;
			if(lengthX>r-l){
				row++;
				rowCount=row+1;
				lengthX = width + VIEW_MARGIN;
				lengthY = VIEW_MARGIN+ (row) * (height + VIEW_MARGIN)+height;
			}
			// Runs for every child, so setListener must be called before the first layout.
			listener.getRowCount(row);
			v.layout(lengthX - width, lengthY - height,lengthX, lengthY);  				
		}

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED, so each child takes the size it wants.
			child.measure(0,0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


	}
	public void setListener(RowChangeListener listener) {
		this.listener = listener;
	}
	public interface RowChangeListener{
		void getRowCount(int row);
	}

}
