/*
 * A timer task for the two-dimensional-code patient screen that flips the soft keyboard's
 * visibility through InputMethodManager.
 */
package com.norbenex.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Toggles the soft keyboard when its delay has passed.
 */
class PatientTwoDimShowKeyboardTask extends TimerTask {
    final PatientDeatilByTwoDimensionalCodeActivity activity;

    PatientTwoDimShowKeyboardTask(
            final PatientDeatilByTwoDimensionalCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示或者隐藏输入法
        InputMethodManager m = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows a hidden keyboard and hides a shown one, so each run reverses the
        // current state.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
