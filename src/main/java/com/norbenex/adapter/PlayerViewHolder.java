package com.norbenex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View references for one row. They are package-private so the adapter and its listeners can set
 * them directly.
 */
class PlayerViewHolder {
	RelativeLayout rootLayout;
	ImageView avatar;
	View leftDivider, rightDivider;
	TextView timeText;
	ImageView thumbnail, playIcon;
	TextView durationText, sizeText;
	ImageView closeIcon, stopIcon, pauseIcon, newIcon;
	View overlay;

	TextView nameText, statusText, countText;
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	TextView titleText;
}
