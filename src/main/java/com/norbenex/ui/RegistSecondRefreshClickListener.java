/*
 * Closes the registration popup when clicked and changes nothing else on the second registration
 * screen.
 */
package com.norbenex.ui;

import android.view.View;

class RegistSecondRefreshClickListener implements View.OnClickListener {
  final RegistSecondActivity activity;

  RegistSecondRefreshClickListener(final RegistSecondActivity registSecondActivity) {
    activity = registSecondActivity;
  }

  @Override
  public void onClick(final View v) {
    activity.popupHelper.dismiss();
  }
}
