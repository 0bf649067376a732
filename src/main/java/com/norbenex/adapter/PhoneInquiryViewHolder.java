package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the three text views of one phone inquiry row.
 */
class PhoneInquiryViewHolder {
    /**
     * --日期段
     */
    TextView dateView;
    /**
     * --客户姓名
     */
    TextView nameView;
    /**
     * --时间
     */
    TextView timeView;
}
