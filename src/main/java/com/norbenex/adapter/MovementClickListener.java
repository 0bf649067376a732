/*
 * Opens MoveMentActivity for the tapped page, passing its movement as the serializable extra
 * "movement" and starting from the pager adapter's context.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.entity.MoveMent;
import com.norbenex.ui.MoveMentActivity;

class MovementClickListener implements View.OnClickListener
{
	final MovementPagerAdapter adapter;
	private final MoveMent movement;

	MovementClickListener(MovementPagerAdapter adapter, MoveMent movement)
	{
		this.adapter = adapter;
		this.movement = movement;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, MoveMentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("movement", movement);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
