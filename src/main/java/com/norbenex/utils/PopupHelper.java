/*
 * Wraps a PopupWindow around a content view and shows it relative to an anchor view. setSize
 * creates the window on its first call and reapplies the shared settings in setupPopup, so it must
 * run before showAt, which uses the window without a null check; dismiss does nothing until then.
 */
package com.norbenex.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {
	private View anchorView;
	private View contentView;
	private PopupWindow popupWindow;

	public PopupHelper(View contentView, View anchorView) {
		this.contentView = contentView;
		this.anchorView = anchorView;
	}

	private void setupPopup() {
		this.popupWindow.setContentView(this.contentView);

		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismiss() {
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
		}
	}

	/**
	 * The size only takes effect on the first call; later calls, whatever size they pass, keep the
	 * existing window and just rerun setupPopup.
	 */
	public void setSize(PopupSize popupSize) {
		switch (popupSize) {
		case ALL_FILL_PARENT:
			if (this.popupWindow == null) {
				this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				// This second call replaces the mode set on the line above.
				this.popupWindow.setInputMethodMode(32);
			}
			setupPopup();
			break;
		case ALL_WARP_PARENT:
			if (this.popupWindow == null) {
				this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				this.popupWindow.setInputMethodMode(32);
			}
			setupPopup();
			break;
		case WIDTH_FILL_PARENT:
			if (this.popupWindow == null) {
				this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				this.popupWindow.setInputMethodMode(32);
			}
			setupPopup();
		}
	}

	/**
	 * Three cases place the window against the anchor's window with a gravity and offsets; TOP and
	 * WARP_BOTTOM drop it below the anchor, shifted 240 px right and 140 px up, or 10 px down.
	 */
	public void showAt(PopupLocation popupLocation) {
		switch (popupLocation) {
		case PARENT_BOTTOM:
			this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			break;
		case PARENT_BOTTOM_300:
			this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, -300);
			break;
		case PARENT_CENTER:
			this.popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
			break;
		case TOP:
			this.popupWindow.showAsDropDown(anchorView, 240, -140);
			break;
		case WARP_BOTTOM:
			this.popupWindow.showAsDropDown(anchorView, 0, 10);
		}
	}
}
