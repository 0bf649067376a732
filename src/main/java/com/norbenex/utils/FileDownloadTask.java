/*
 * Runs on the executor: it downloads the file, then posts a FileReadyTask through the downloader's
 * handler so the callback runs on that handler's thread.
 */
package com.norbenex.utils;

import java.io.File;

class FileDownloadTask implements Runnable{
    final FileDownloader downloader;
    private final String url;
    private final FileCallback callback;

    FileDownloadTask(FileDownloader fileDownloader,String url, FileCallback callback){
        this.downloader = fileDownloader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A failed download or any exception is swallowed, and in that case the callback is not
        // called.
        try {
            if (downloader.downloadFile(url)) {
                File file = downloader.getCachedFile(url);
                downloader.handler.post(new FileReadyTask(this, callback, file));
            }
        }catch (Exception e){

        }
    }
}
