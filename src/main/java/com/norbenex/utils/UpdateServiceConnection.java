/*
 * Connects the service binding back to the checker: on connection it keeps the binder as a
 * DownloadBinder and starts the download at once. A disconnect leaves the stored binder unchanged.
 */
package com.norbenex.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norbenex.services.DownloadBinder;

class UpdateServiceConnection implements ServiceConnection {
    final UpdateChecker checker;

    UpdateServiceConnection(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder service) {
        checker.downloadService = (DownloadBinder) service;
        checker.downloadService.startDownload();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
