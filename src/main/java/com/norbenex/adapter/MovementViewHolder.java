/*
 * Caches the name and status views of one movement row.
 */
package com.norbenex.adapter;

import android.widget.TextView;

class MovementViewHolder {
	TextView name,state;

}
