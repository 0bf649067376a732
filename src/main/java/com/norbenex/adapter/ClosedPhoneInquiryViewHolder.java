/*
 * Caches the four text views of one phone-inquiry row.
 */
package com.norbenex.adapter;

import android.widget.TextView;

class ClosedPhoneInquiryViewHolder {
	TextView date,name,time,type;
}
