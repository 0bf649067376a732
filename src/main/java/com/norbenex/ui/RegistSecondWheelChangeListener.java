/*
 * Keeps the child department wheel in step with the parent wheel. On each parent change it stores
 * that department's children in the activity and gives the child wheel a new adapter over them.
 */
package com.norbenex.ui;

import com.norbenex.adapter.DepartChildWheelAdapter;
import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

class RegistSecondWheelChangeListener implements WheelScrollListener {
  final RegistSecondActivity activity;
  private final WheelView wheelView;

  RegistSecondWheelChangeListener(final RegistSecondActivity registSecondActivity, final WheelView wheelView) {
    activity = registSecondActivity;
    this.wheelView = wheelView;
  }

  @Override
  public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
    activity.departChildren = activity.departments.get(newValue).getChildren();
    wheelView.setAdapter(new DepartChildWheelAdapter(activity.departChildren));
    // Resetting to the first item keeps the child index within the new, possibly shorter, list.
    wheelView.setCurrentItem(0);
  }
}
