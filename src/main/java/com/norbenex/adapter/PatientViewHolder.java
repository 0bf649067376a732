/*
 * Caches a patient row's four text views, stored as the row's tag.
 */
package com.norbenex.adapter;

import android.widget.TextView;

public class PatientViewHolder
{
	TextView nameText;
	TextView ageText;
	TextView genderText;
	TextView typeText;
}
