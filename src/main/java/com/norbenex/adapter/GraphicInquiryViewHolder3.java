/*
 * Caches the text views and tag container of one inquiry row.
 */
package com.norbenex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class GraphicInquiryViewHolder3 {
	TextView nameText, dateText, contentText, isNewText, isExpiredText;

	LinearLayout tagContainer;
}
