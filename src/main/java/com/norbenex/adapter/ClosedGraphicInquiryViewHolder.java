/*
 * Caches the text views and tag strip of one graphic-inquiry row.
 */
package com.norbenex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ClosedGraphicInquiryViewHolder {
	TextView name,expired,content,date,isNew;
	LinearLayout tagLayout;
}
