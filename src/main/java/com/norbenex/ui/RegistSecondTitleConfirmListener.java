/*
 * Copies the job title chosen on the wheel into the title field, stores the matching title code,
 * and then closes the popup.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.utils.LogUtils;
import com.norbenex.widgets.WheelView;

class RegistSecondTitleConfirmListener implements View.OnClickListener {
  final RegistSecondActivity activity;
  private final WheelView wheelView;

  RegistSecondTitleConfirmListener(final RegistSecondActivity registSecondActivity, final WheelView wheelView) {
    activity = registSecondActivity;
    this.wheelView = wheelView;
  }

  @Override
  public void onClick(final View v) {
    activity.titleEdit.setText(activity.jobTitles[wheelView.getCurrentItem()]);
    // title codes run in reverse order of the wheel items
    activity.doctorJobTitleCode = 4 - wheelView.getCurrentItem() + "";
    LogUtils.log(RegistSecondActivity.TAG, "titleId:" + (4 - wheelView.getCurrentItem()));
    activity.popupHelper.dismiss();
  }
}
