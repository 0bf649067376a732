package com.norbenex.ui;

import com.norbenex.adapter.DepartChildWheelAdapter;
import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

/**
 * 新增患者页面 科室滚轮滚动事件
 */
class DepartmentWheelListener implements WheelScrollListener {
    final AddCaseActivity activity;
    private final WheelView childWheel;

    DepartmentWheelListener(AddCaseActivity activity, WheelView childWheel) {
        this.activity = activity;
        this.childWheel = childWheel;
    }

    /**
     * Keeps the child-department wheel in step with the department wheel on AddCaseActivity. The
     * chosen department's children are stored in departChildren, which DepartmentConfirmListener
     * reads later for the displayed name.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue,
                                    int newValue) {
        // newValue indexes departs; the child wheel is refilled with that department's children.
        this.activity.departChildren = this.activity.departs.get(newValue).getChildren();
        this.childWheel.setAdapter(new DepartChildWheelAdapter(this.activity.departChildren));
        // Resetting to item 0 keeps the child index in range when the new department has a
        // different number of children.
        this.childWheel.setCurrentItem(0);
    }
}
