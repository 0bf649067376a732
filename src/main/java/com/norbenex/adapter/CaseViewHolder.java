/*
 * Caches the text and icon views of one case-list row for reuse.
 */
package com.norbenex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CaseViewHolder {
	TextView name,time,content;
	ImageView photo,voice;
}
