package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the name, comment and grade text views of one rating row.
 */
class UserScoreViewHolder {
    /**--客户姓名--*/
    TextView nameView;
    /**--评价内容--*/
    TextView typeView;
    /**--评价分数--*/
    TextView scoreView;
}
