/*
 * Clears the chosen department by emptying the department field and its id, then closes the popup,
 * so that no earlier wheel choice remains.
 */
package com.norbenex.ui;

import android.view.View;

class RegistSecondDepartClearListener implements View.OnClickListener {
  final RegistSecondActivity activity;

  RegistSecondDepartClearListener(final RegistSecondActivity registSecondActivity) {
    activity = registSecondActivity;
  }

  @Override
  public void onClick(final View v) {
    activity.departmentEdit.setText("");
    activity.departmentId = "";
    activity.popupHelper.dismiss();
  }
}
