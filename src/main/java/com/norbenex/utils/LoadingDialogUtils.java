/*
 * Keeps at most one progress dialog in a static field. show closes the previous dialog and opens a
 * new one owned by the given activity; dismiss closes it and clears the field. The other show and
 * dismiss names are aliases. The confirm dialogs are separate AlertDialogs and do not touch the
 * field.
 */
package com.norbenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * One shared loading dialog, opened by any show* call and closed by any dismiss* call, plus the
 * leave-without-saving dialogs (OK finishes the activity, Cancel only closes the dialog).
 */
public class LoadingDialogUtils {
	private static ProgressDialog loadingDialog = null;

	public static void show(Activity activity) {
		dismiss();
		loadingDialog = new ProgressDialog(activity);
		// The owner is recorded so that dismiss can check whether that activity has been
		// destroyed.
		loadingDialog.setOwnerActivity(activity);
		loadingDialog.setMessage("加载中...");
		loadingDialog.show();
	}

	public static void showLoading(Activity activity) {
		show(activity);
	}

	public static void showDialog(Activity activity) {
		show(activity);
	}

	/**
	 * Does nothing when no dialog is showing or its activity is already destroyed.
	 */
	public static void dismiss() {
		if (loadingDialog != null && loadingDialog.isShowing()
				&& !loadingDialog.getOwnerActivity().isDestroyed()) {
			loadingDialog.dismiss();
		}
		// The field is cleared even when no dismiss happened, so the next show starts fresh.
		loadingDialog = null;
	}

	public static void dismissLoading() {
		dismiss();
	}

	public static void dismissDialog() {
		dismiss();
	}

	public static void showConfirmDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new ExitClickListener(activity))
				.setNegativeButton(android.R.string.cancel, new DismissClickListener())
				.show();
	}

	public static void showDialog(Activity activity, String message) {
		showConfirmDialog(activity, message);
	}

	public static void showDiscardDialog(Activity activity, String message) {
		showConfirmDialog(activity, message);
	}

	public static void showMessageDialog(Activity activity, String message) {
		showConfirmDialog(activity, message);
	}
}
