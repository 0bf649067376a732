/*
 * Receives taps on the phone record list and takes no action for any position, because onItemClick
 * has an empty body.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.AdapterView;

class PatientRecordPhoneItemClickListener implements AdapterView.OnItemClickListener {
  final PatientRecordPhoneActivity activity;

  PatientRecordPhoneItemClickListener(final PatientRecordPhoneActivity patientRecordPhoneActivity) {
    activity = patientRecordPhoneActivity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
  }

}
