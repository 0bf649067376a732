package com.norbenex.adapter;

import android.widget.TextView;

/**
 * Caches the five text views of one graphic inquiry row for reuse by GraphicInquiryAdapter.
 */
public class GraphicInquiryViewHolder {

    /**--新问题标识--*/
    TextView newTag;
    /**--问题内容--*/
    TextView contentView;
    /**--咨询日期--*/
    TextView dateView;
    /**--即将到期提示--*/
    TextView expiredView;
    /**--状态--*/
    TextView stateView;
}
