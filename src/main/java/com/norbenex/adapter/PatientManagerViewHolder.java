package com.norbenex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a patient manager row and lives in the row's tag.
 */
class PatientManagerViewHolder
{
	TextView nameText;
	TextView ageText;
	TextView genderText;
	TextView graphicCountText;
	TextView phoneCountText;
	TextView freeCountText;
	TextView typeText;
	TextView isNewText;
	ImageView arrow1;
	ImageView arrow2;
	View itemLayout;
	View contentView;
	Button recordsButton;
	Button caseButton;
	Button keywordsButton;
}
