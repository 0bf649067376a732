package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the text view of one tip row.
 */
class TipsViewHolder {

    /**--名称--*/
    TextView nameView;
}
