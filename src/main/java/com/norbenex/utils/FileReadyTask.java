/*
 * Posted to FileDownloader's handler so the callback receives the downloaded file on the handler's
 * thread instead of the download thread.
 */
package com.norbenex.utils;

import java.io.File;

class FileReadyTask implements Runnable{
    final FileDownloadTask task;
    private final FileCallback callback;
    private final File file;
    FileReadyTask(FileDownloadTask task, FileCallback callback, File file){
        this.task = task;
        this.callback = callback;
        this.file = file;

    }
    @Override
    public void run() {
        callback.onFileReady(file);
    }
}
