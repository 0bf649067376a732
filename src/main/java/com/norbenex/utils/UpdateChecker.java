/*
 * Checks for a newer app version and offers to download it. checkUpdate starts a
 * VersionCheckThread, which reads the latest version from preferences and sends it to handler.
 * UpdateHandler compares it with the installed version name and shows either a non-cancelable
 * dialog or a toast. Confirming the dialog starts and binds DownloadAppService, and
 * UpdateServiceConnection then calls startDownload on the binder.
 */
package com.norbenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.norbenex.R;
import com.norbenex.services.DownloadAppService;
import com.norbenex.services.DownloadBinder;

/**
 * 更新软件
 *
 */
@SuppressLint("HandlerLeak")
public class UpdateChecker{

	final private String TAG = UpdateChecker.class.getSimpleName();
    /**
     * Created along with the checker, so the checker must be constructed on a thread with a
     * looper; messages from the version thread are handled on that thread.
     */
    Handler handler = new UpdateHandler(this);
    DownloadBinder downloadService;
    String latestVersion;

    Activity activity;
    public UpdateChecker(Activity activity){
        this.activity = activity;
    }

    private ServiceConnection serviceConnection = new UpdateServiceConnection(this);

    /**
     * Compares by string inequality, not by order: any stored name other than the installed one
     * counts as new. A null argument throws.
     */
    final boolean hasNewVersion(String latestVersion){
        return !latestVersion.equals(VersionUtils.getVersionName(activity));
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.softUpdate));
        builder.setMessage(activity.getResources().getString(R.string.hint_update));
        builder.setPositiveButton(activity.getResources().getString(R.string.update), new UpdateConfirmListener(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.nextToUpdate), new UpdateCancelListener(this));
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The service is started as well as bound, so it keeps running after the connection is
     * unbound. Binding is what delivers the binder to UpdateServiceConnection.
     */
    final void startDownloadService() {
        Intent it = new Intent(activity, DownloadAppService.class);
        activity.getApplicationContext().startService(it);

        activity.getApplicationContext().bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void checkUpdate() {
        new VersionCheckThread(this).start();
    }
}
