/*
 * Groups the widgets of one question-and-reply dialogue row so they are looked up once; playback
 * listeners in this package pass an instance along to mark which row is playing.
 */
package com.norbenex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DialogueViewHolder {
	RelativeLayout replyVoiceLayout;
	ImageView replyImage;
	View doctorLayout, patientLayout;
	TextView replyDate;
	ImageView questionImage, replyPlayIcon;
	TextView doctorName, questionDate;
	ImageView sendFailIcon, patientHead, questionPlayIcon, doctorHead;
	View doctorView;

	TextView replyText, questionVoiceLength, replyVoiceLength;
	ProgressBar progressBar;
	RelativeLayout questionVoiceLayout;
	TextView questionText;
}
