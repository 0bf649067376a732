/*
 * Resizes the activity's includeView whenever its row layout reports a new row count.
 */
package com.norbenex.ui;

import android.view.ViewGroup;

import com.norbenex.utils.VersionUtils;
import com.norbenex.widgets.MyViewGroup.RowChangeListener;

class PatientPhoneRowChangeListener implements RowChangeListener {

    final PatientDeatilByPhoneActivity activity;

    PatientPhoneRowChangeListener(final PatientDeatilByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getRowCount(int rowCount) {
        ViewGroup.LayoutParams params = activity.includeView.getLayoutParams();
        // The height is one row more than reported, with each row 35dp converted to pixels. For
        // example, 2 reported rows give 3 × dip2px(35).
        params.height = (rowCount + 1)
                * VersionUtils.dip2px(activity.appContext, 35.0F);
        activity.includeView.setLayoutParams(params);
    }

}
