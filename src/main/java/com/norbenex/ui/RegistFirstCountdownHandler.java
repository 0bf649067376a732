/*
 * Applies each countdown tick to the registration get-code button. While seconds remain, it shows
 * the count on a disabled grey button; otherwise it restores the button and cancels the timer.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.R;

import java.util.Timer;

class RegistFirstCountdownHandler extends Handler {
  final RegistFirstActivity activity;
  private final Timer timer;

  RegistFirstCountdownHandler(final RegistFirstActivity registFirstActivity, final Timer timer) {
    activity = registFirstActivity;
    this.timer = timer;
  }

  @Override
  public void handleMessage(final Message msg) {
    switch (msg.what) {
    // Message code 1 is the tick. Any other code skips the switch and goes straight to super.
    case 1:
      // The task decrements the count before it sends the message, so the first tick after a reset
      // to 60 shows 59, and the tick that reaches 0 restores the button.
      if (activity.countdownSeconds > 0) {
        activity.getCodeButton.setText("重新获取(" + activity.countdownSeconds + ")");
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.dhzxt_graybutton_click);
      } else {
        activity.getCodeButton.setText(R.string.reigst_first_again_get_code);
        timer.cancel();
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.login_btn_selector);
      }
      break;
    }
    super.handleMessage(msg);
  }
}
