/*
 * Commits the department picked on the two wheels. The field shows the child's name when child
 * departments are loaded, and otherwise the parent's name. departmentId comes from the selected
 * parent's children when that parent has any, and otherwise from the parent itself. The popup
 * closes afterwards.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.entity.DepartChild;
import com.norbenex.widgets.WheelView;

import java.util.List;

class RegistSecondDepartConfirmListener implements View.OnClickListener {
  final RegistSecondActivity activity;
  private final WheelView childWheel;
  private final WheelView parentWheel;

  RegistSecondDepartConfirmListener(final RegistSecondActivity registSecondActivity, final WheelView childWheel,
      final WheelView parentWheel) {
    activity = registSecondActivity;
    this.childWheel = childWheel;
    this.parentWheel = parentWheel;
  }

  @Override
  public void onClick(final View v) {
    if (activity.departChildren != null && activity.departChildren.size() > 0) {
      activity.departmentEdit.setText(activity.departChildren.get(childWheel.getCurrentItem()).getDepartment_name());
    } else {
      activity.departmentEdit.setText(activity.departments.get(parentWheel.getCurrentItem()).getDepartment_name());
    }
    // The id reads the children of the parent wheel's current item directly, not departChildren,
    // which the wheel listener sets on each parent change.
    final List<DepartChild> departChildren = activity.departments.get(parentWheel.getCurrentItem()).getChildren();
    if (departChildren != null && departChildren.size() > 0) {
      activity.departmentId = departChildren.get(childWheel.getCurrentItem()).getDepartment_id();
    } else {
      activity.departmentId = activity.departments.get(parentWheel.getCurrentItem()).getDepartment_id();
    }
    activity.popupHelper.dismiss();
  }
}
