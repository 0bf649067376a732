package com.norbenex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the four text views and the tag container of one income detail row for
 * ProfitDetailAdapter.
 */
public class ProfitDetailViewHolder {

    /**--用户姓名--*/
    TextView nameView;
    /**--收入金额--*/
    TextView totalView;
    /**--类型--*/
    TextView typeView;
    /**--日期--*/
    TextView dateView;

    /**--多个标签--*/
    LinearLayout movementTagLayout;
}
