/*
 * Runs on the timer's thread on each period. It decrements the activity's countdown, and on the
 * first tick after isCounting is cleared it stores the current time in preferences under "timing".
 * It then posts message 1 to the handler, which changes the button.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;

import java.util.TimerTask;

class RegistFirstCountdownTask extends TimerTask {
  final RegistFirstActivity activity;
  private final Handler handler;

  RegistFirstCountdownTask(final RegistFirstActivity registFirstActivity, final Handler handler) {
    activity = registFirstActivity;
    this.handler = handler;
  }

  @Override
  public void run() {
    activity.countdownSeconds -= 1;
    final Message message = new Message();
    message.what = 1;
    if (!activity.isCounting) {
      activity.isCounting = true;
      PrefsHelper.putLong("timing", System.currentTimeMillis());
      LogUtils.log(RegistFirstActivity.TAG, System.currentTimeMillis() + "");
    }
    handler.sendMessage(message);
  }
}
