/*
 * Receives a file once FileDownloader finds it cached or has finished downloading it.
 */
package com.norbenex.utils;

import java.io.File;

public interface FileCallback {
    public abstract void onFileReady(File file);
}
