/*
 * Resets the chosen department id whenever the watched text field reports a new value; the value
 * itself is not read.
 */
package com.norbenex.ui;

import com.norbenex.widgets.EditTextWithDelete;

class RegistSecondTextChangeListener implements EditTextWithDelete.TextChangeListener {
  final RegistSecondActivity activity;

  RegistSecondTextChangeListener(final RegistSecondActivity registSecondActivity) {
    activity = registSecondActivity;
  }

  @Override
  public void getValue(final String value) {
    activity.departmentId = "";
  }
}
