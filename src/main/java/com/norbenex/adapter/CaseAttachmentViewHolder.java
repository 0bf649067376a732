package com.norbenex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the six child views of one attachment row, so getView can refill a recycled row without
 * looking them up again.
 */
class CaseAttachmentViewHolder {

	/**--图文标示--*/
	TextView typeTextView;
	/**--图片的补位--*/
	ImageView typeImageView;
	/**--图片--*/
	ImageView imageView;
	/**--说明内容--*/
	TextView explanationView;
	/**--说明类型--*/
	TextView explanationTypeView;
	/**--音频的补位图片--*/
	ImageView photoView;
}
