/*
 * Runs on the executor to download an image, load a half-size copy from the disk cache and put it
 * in the loader's memory cache. It then reports to the result handler, with what 17 on success or
 * 18 on failure.
 */
package com.norbenex.utils;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.SoftReference;

class BitmapLoadTask implements Runnable {
    final ImageLoader2 loader;
    private final String url;
    private final BitmapResultHandler handler;

    BitmapLoadTask(ImageLoader2 loader, String url,
                   BitmapResultHandler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (loader.downloadImage(url)) {
            Bitmap bitmap = BitmapFileUtils.loadSampledBitmap(url);
            // Stored as a soft reference so the memory can be reclaimed. The bitmap is null if
            // decoding failed, and ImageLoader2.loadBitmap treats that entry as a miss.
            loader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));

            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 17;
            // Sending through the handler delivers the result on the handler's thread, not on this
            // worker thread.
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = null;
            msg.what = 18;
            handler.sendMessage(msg);
        }
    }
}
