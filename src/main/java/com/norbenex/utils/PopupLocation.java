/*
 * Lists the placements PopupHelper.showAt knows for showing a popup.
 */
package com.norbenex.utils;

public enum PopupLocation {
	PARENT_BOTTOM, PARENT_BOTTOM_300, WARP_BOTTOM, PARENT_CENTER, TOP
}
