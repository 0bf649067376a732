/*
 * Pages movement thumbnails: each page is a new ImageView whose image the shared Universal Image
 * Loader instance fetches from the movement's thumbnail URI, and a tap opens that movement through
 * MovementClickListener. The view returned is also the page key, so isViewFromObject compares by
 * identity.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbenex.R;
import com.norbenex.entity.MoveMent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MovementPagerAdapter extends PagerAdapter
{
	/**
	 * Package-private so MovementClickListener can start activities with it.
	 */
	Context context;
	private List<MoveMent> movements;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public MovementPagerAdapter(Context context, List<MoveMent> movements)
	{
		super();
		this.context = context;
		this.movements = movements;
		imageLoader = ImageLoader.getInstance();
		// Loading shows the loading drawable; an empty URI or failed load shows the failure
		// drawable. Images are cached on disc, scaled exactly to the view and decoded as RGB_565,
		// which uses two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sy_loading)
				.showImageForEmptyUri(R.drawable.sy_loadfail)
				.showImageOnFail(R.drawable.sy_loadfail)
				.resetViewBeforeLoading(false).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (container != null)
		{
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount()
	{
		return movements.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.sy_loading);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(
				movements.get(position).getMovement_thumbnail(), imageView,
				displayOptions);
		container.addView(imageView);
		final MoveMent movement = movements.get(position);
		imageView.setOnClickListener(new MovementClickListener(this, movement));
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
