/*
 * Deletes the download, root cache and voice directories one after another, then posts an empty
 * message so the given handler can react on its own thread.
 */
package com.norbenex.ui;

import android.os.Handler;

import com.norbenex.utils.FileUtils;
import com.norbenex.utils.StorageUtils;

class CacheClearRunnable implements Runnable {

    final MoreActivity activity;
    private final Handler handler;

    CacheClearRunnable(MoreActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        //清除下载目录
        FileUtils.deleteDirectory(StorageUtils.getDownloadDir().getAbsolutePath());
        //清除缓存目录
        FileUtils.deleteDirectory(StorageUtils.getRootDir().getAbsolutePath());
        //清除语音文件目录
        FileUtils.deleteDirectory(StorageUtils.getVoiceDir().getAbsolutePath());
        // The message's what is 0. MoreHandler, for example, ignores that value and only dismisses
        // the loading dialog.
        handler.sendEmptyMessage(0);
    }
}
