/*
 * Applies the two-level department selection to AddCaseActivity. It flags the form as edited,
 * writes a department name into departmentEdit and sets departmentId, then dismisses the popup and
 * resets the field background.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;
import com.norbenex.entity.DepartChild;
import com.norbenex.widgets.WheelView;

import java.util.List;

/**
 * 新增患者页面科室确定按钮点击事件
 */
class DepartmentConfirmListener implements View.OnClickListener {
    final AddCaseActivity activity;
    private final WheelView childWheel;
    private final WheelView departmentWheel;

    DepartmentConfirmListener(AddCaseActivity activity, WheelView childWheel, WheelView departmentWheel) {

        this.activity = activity;
        this.childWheel = childWheel;
        this.departmentWheel = departmentWheel;
    }

    @Override
    public void onClick(View v) {
        this.activity.edited = true;
        // DepartmentWheelListener refills departChildren on each department scroll. When that list
        // is non-empty, the child wheel index picks the name from it; otherwise the top-level
        // department at the department wheel index is used.
        if (this.activity.departChildren != null && this.activity.departChildren.size() > 0) {
            this.activity.departmentEdit.setText(this.activity.departChildren.get(this.childWheel.getCurrentItem()).getDepartment_name());
        } else {
            this.activity.departmentEdit.setText(this.activity.departs.get(this.departmentWheel.getCurrentItem()).getDepartment_name());
        }
        // The id is chosen separately, from the children of the department at the current
        // department wheel index. For example, a department with children and child index 1 takes
        // that child's department_id; a department without children gives its own id.
        List<DepartChild> children = this.activity.departs.get(this.departmentWheel.getCurrentItem()).getChildren();
        if (children != null && children.size() > 0) {
            this.activity.departmentId = children.get(this.childWheel.getCurrentItem()).getDepartment_id();
        } else {
            this.activity.departmentId = this.activity.departs.get(this.departmentWheel.getCurrentItem()).getDepartment_id();
        }
        this.activity.popupHelper.dismiss();
        this.activity.departmentEdit.setBackgroundResource(R.drawable.tjbl_inputbox_normal);
    }
}
