/*
 * Pages guide screens, each inflated from one layout and filled with an image, title and body
 * taken as resource ids from a GuideInfo. Pages are added to the container on creation and removed
 * on destruction, and the page view itself is the key the pager compares.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.GuideInfo;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<GuideInfo> guideInfos;

	public GuidePagerAdapter(Context context, List<GuideInfo> guideInfos)
	{
		this.context = context;
		this.guideInfos = guideInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getCount()
	{
		// Fixed at four pages whatever the list size, so the list needs at least four entries or
		// instantiateItem fails on get.
		return 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(R.layout.adapter_guide, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.adapter_guide_image);
		TextView titleText = (TextView) view
				.findViewById(R.id.adapter_guide_text_title);
		TextView contentText = (TextView) view
				.findViewById(R.id.adapter_guide_text_content);
		GuideInfo guideInfo = guideInfos.get(position);
		imageView.setImageResource(guideInfo.getImageId());
		// setText with an int treats it as a string resource id.
		titleText.setText(guideInfo.getTitleId());
		contentText.setText(guideInfo.getContentId());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (container != null)
		{
			container.removeView((View) object);
		}

	}

}
