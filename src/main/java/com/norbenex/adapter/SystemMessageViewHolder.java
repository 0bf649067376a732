package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the single text view of one message row.
 */
public class SystemMessageViewHolder {

    /**
     * -- 消息内容
     */
    TextView contentView;

}
