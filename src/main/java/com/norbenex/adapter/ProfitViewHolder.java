package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the four text views of one monthly income row.
 */
class ProfitViewHolder {

    /**--说明--*/
    TextView descView;
    /**--月份--*/
    TextView monthView;
    /**--年份--*/
    TextView yearView;
    /**--总收益--*/
    TextView totalView;
}
