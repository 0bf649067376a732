package com.norbenex.ui;

import com.norbenex.adapter.DepartChildWheelAdapter;
import com.norbenex.listener.WheelScrollListener;
import com.norbenex.entity.Deaprt;
import com.norbenex.widgets.WheelView;

/**
 * 新增患者页面 科室滚轮滚动事件
 */
class DepartmentWheelListener implements WheelScrollListener {
    final AddCaseActivity activity;
    private final WheelView wheel;

    DepartmentWheelListener(AddCaseActivity activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue,
                                    int newValue) {
        // newValue indexes departs; the field wheel is refilled with that department's children.
        this.activity.departChildren = ((Deaprt) this.activity.departs.get(newValue)).getChildren();
        this.wheel.setAdapter(new DepartChildWheelAdapter(this.activity.departChildren));
        // Reset to the first child so the old index cannot exceed the new list.
        this.wheel.setCurrentItem(0);
    }
}
