package com.norbenex.listener;

import com.norbenex.widgets.OnWheelChangedListener;

/**
 * Wheel listener of the ui screens; WheelView calls onChanged(wheel, old, new).
 */
public interface WheelScrollListener extends OnWheelChangedListener {
}
