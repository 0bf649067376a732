/*
 * Background thread that reads the stored latest version name and hands it to the checker's
 * handler with what 0.
 */
package com.norbenex.utils;

import android.os.Message;

class VersionCheckThread extends Thread {
    final UpdateChecker checker;

    VersionCheckThread(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        super.run();
            checker.latestVersion = PrefsHelper.getString("extra_doctor_version");
            // The message carries the value itself, and UpdateHandler assigns latestVersion again
            // from it on its own thread.
            if (checker.latestVersion != null) {
                Message message = Message.obtain();
                message.obj = checker.latestVersion;
                message.what = 0;
                checker.handler.sendMessage(message);
            }
    }
}
