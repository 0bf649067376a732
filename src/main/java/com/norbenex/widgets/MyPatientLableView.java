/*
 * Removable label chip that inflates a text view plus a delete icon, which starts hidden. Tapping
 * the icon makes the owner's add-label image visible again and removes this view from its
 * MyViewGroup. Callers supply the add image and the group through the setters before showDeleteImg
 * exposes the icon.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenex.R;

public class MyPatientLableView extends RelativeLayout {
	private TextView mText;
	private ImageView mImageView;
	private ImageView myAddLableImg;
	private MyViewGroup myGroup;
	private LayoutInflater mInflater;
	public MyPatientLableView(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		initView();
	}

	
	public MyPatientLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		initView();
	}
	/**
	 * Both references come from the setters and must be non-null by the time the icon is tapped.
	 */
	final void deleteLable(){
		getMyAddLableImg().setVisibility(View.VISIBLE);
		getMyGroup().removeView(this);
	}
	
	private void initView(){
		mInflater.inflate(R.layout.widgets_my_lable, this);
		mText = (TextView) findViewById(R.id.my_lable_text);
		mImageView = (ImageView) findViewById(R.id.my_lable_delete_img);
		mImageView.setVisibility(View.GONE);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteLable();
			}
		});
	}


	public ImageView getMyAddLableImg() {
		return myAddLableImg;
	}


	public MyViewGroup getMyGroup() {
		return myGroup;
	}
	
	/**
	 * Reads the text back from the text view, so it reflects the last setName.
	 */
	public String getName(){
		return mText.getText().toString();
	}


	public void setMyAddLableImg(ImageView myAddLableImg) {
		this.myAddLableImg = myAddLableImg;
	}


	public void setMyGroup(MyViewGroup myGroup) {
		this.myGroup = myGroup;
	}


	public void setName(String name){
		mText.setText(name);
	}
	
	public void showDeleteImg(){
		mImageView.setVisibility(View.VISIBLE);
	}
}
