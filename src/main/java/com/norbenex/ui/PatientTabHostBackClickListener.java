/*
 * Finishes the patient tab host activity whenever the view it is attached to is clicked.
 */
package com.norbenex.ui;

import android.view.View;

class PatientTabHostBackClickListener implements View.OnClickListener {
  final PatientTabHostActivity activity;

  PatientTabHostBackClickListener(final PatientTabHostActivity patientTabHostActivity) {
    activity = patientTabHostActivity;
  }

  @Override
  public void onClick(final View v) {
    activity.finish();
  }
}
