package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the time and status text views of one record row.
 */
public class PhoneRecordViewHolder {

    /**--问诊时间--*/
    TextView timeView;
    /**--问诊状态--*/
    TextView typeView;
}
