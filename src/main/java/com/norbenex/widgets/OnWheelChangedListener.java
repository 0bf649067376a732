/*
 * Receives the old and new row indexes whenever the wheel moves.
 */
package com.norbenex.widgets;

/**
 * Called by WheelView when its current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
