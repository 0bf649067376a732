/*
 * Fetches a file over HTTP into the voice directory and serves it from there afterwards.
 * getFileAsync answers at once through the callback when a cached copy exists. Otherwise it
 * submits a FileDownloadTask to the shared executor; that task calls downloadFile and, on success,
 * posts the cached file back through handler. Each URL maps to one file, named by getMp3Name from
 * the URL's hash code.
 */
package com.norbenex.utils;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class FileDownloader {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static FileDownloader instance = null;
    private final String TAG = FileDownloader.class.getSimpleName();
    private ExecutorService executor;
    final Handler handler;
    private ImageFileNameGenerator fileNameGenerator;

    public FileDownloader() {
        executor = ConfigManager.getInstance().getExecutor();
        // A Handler made with no arguments binds to the looper of the constructing thread. The
        // first construction must therefore happen on a thread that has a looper, and download
        // results are posted back to that thread.
        handler = new Handler();
        fileNameGenerator = ImageFileNameGenerator.getInstance();
    }

    public static FileDownloader getInstance() {
        if (instance == null)
            instance = new FileDownloader();

        return instance;
    }

    public File getCachedFile(String url) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Returns null when external storage is not mounted or the file has not been
            // downloaded. For example, a URL whose hash code is 12345 maps to .12345.mp3 in the
            // voice directory.
            String fileName = fileNameGenerator.getMp3Name(url);
            File file = new File(StorageUtils.getVoiceDir(), fileName);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public File getFileAsync(String url, FileCallback callback) {
        File file = null;
        // A cached file is reported synchronously on the calling thread and also returned.
        // Otherwise null is returned now, and the callback fires later, only if the download
        // succeeds.
        if (getCachedFile(url) != null) {
            callback.onFileReady(getCachedFile(url));
            file = getCachedFile(url);
        } else {
            executor.submit(new FileDownloadTask(this, url, callback));
        }
        return file;
    }

    /**
     * Writes to the same name getCachedFile looks for, without checking the storage state. Any
     * exception returns false silently, and closes and deletes what was written.
     */
    public boolean downloadFile(String fileUrl) {
        boolean success = false;
        InputStream inputStream = null;
        File file = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();

            file = new File(StorageUtils.getVoiceDir(), fileNameGenerator.getMp3Name(fileUrl));
            outputStream = new FileOutputStream(file);
            byte[] bytes = new byte[8192];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            success = true;

        } catch (Exception ex) {
            FileUtils.dropPartial(inputStream, outputStream, file);
        }
        return success;
    }


}
