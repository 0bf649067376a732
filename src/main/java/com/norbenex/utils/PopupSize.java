/*
 * Lists the window dimensions PopupHelper.setSize can create a popup with.
 */
package com.norbenex.utils;

public enum PopupSize {
	WIDTH_FILL_PARENT, ALL_WARP_PARENT, ALL_FILL_PARENT
}
