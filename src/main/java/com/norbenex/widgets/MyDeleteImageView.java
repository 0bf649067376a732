/*
 * Compound view that inflates a layout holding a main image and a delete button. Clicking the
 * delete button reports this view's id to the registered DeleteListener and then hides the whole
 * view. The showDeleteImage overloads set the image from a resource id or a Bitmap and show or
 * hide the button in one call.
 */
package com.norbenex.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbenex.R;

public class MyDeleteImageView extends RelativeLayout {
	private ImageView delImage;
	private ImageView mImage;
	private LayoutInflater mInflater;
	/**
	 * setDelListener must be called before the delete button can be clicked, because the click
	 * handler calls this listener directly.
	 */
	DeleteListener listener;
	public MyDeleteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}
	
	/**
	 * Lets the anonymous click handler report this view's own id, so one listener can tell which
	 * of several instances was deleted.
	 */
	final int getViewId(){
		return getId();
	}
	private void init() {
		View v = mInflater.inflate(R.layout.widgets_imageview_delete, this);
		delImage = (ImageView) v.findViewById(R.id.widgets_delimage_del);
		mImage = (ImageView) v.findViewById(R.id.widgets_delimage_img);
		delImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is notified first and the view is hidden afterwards.
				listener.onDel(getViewId());
				hide();
				
			}
		});
	}
	/**
	 * GONE removes the view from layout entirely, so it takes no space until show sets it VISIBLE
	 * again.
	 */
	public void hide(){
		setVisibility(View.GONE);
	}
	/**
	 * 隐藏删除按钮
	 */
	public void hideDeleteImage(){
		delImage.setVisibility(View.GONE);
	}
	/**
	 * 仅设置显示的图片
	 */
	public void setBitmap(Bitmap bitmap){
		mImage.setImageBitmap(bitmap);
	}
	public void setDelListener(DeleteListener listener) {
		this.listener = listener;
	}
	public void show(){
		setVisibility(View.VISIBLE);
	}
	/**
	 * 显示删除按钮
	 */
	public void showDeleteImage(){
		delImage.setVisibility(View.VISIBLE);
	}
	/**
	 * 是否显示删除按钮
	 */
	public void showDeleteImage(int id,boolean isShowDelete){
		mImage.setImageResource(id);
		if (isShowDelete) {
			showDeleteImage();
		}else {
			hideDeleteImage();
		}
	}
	/**
	 * 是否显示删除按钮,跟据BitMap显示
	 */
	public void showDeleteImage(Bitmap bitmap,boolean isShowDelete){
		setBitmap(bitmap);
		if (isShowDelete) {
			showDeleteImage();
		}else {
			hideDeleteImage();
		}
	}
	
	public interface DeleteListener{
		void onDel(int id);
	}
	
}
