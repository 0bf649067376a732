/*
 * Caches a comment row's text view, stored as the row's tag.
 */
package com.norbenex.adapter;

import android.widget.TextView;

public class CommentViewHolder
{
	TextView contentText;
}
