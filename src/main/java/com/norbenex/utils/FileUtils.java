/*
 * Helpers for files: formatting a size, reading and writing a whole file as text, saving a bitmap
 * as JPEG to the storage root, and clearing and measuring directories. It also cleans up after a
 * failed download. readFile delegates to readStream, and deleteDirectory and getFolderSize recurse
 * into subdirectories.
 */
package com.norbenex.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * 
 * 文件操作类
 * 
 */
public class FileUtils {

    private static ImageFileNameGenerator nameGenerator = ImageFileNameGenerator.getInstance();

    /**
     * Uses binary units with two decimals: 1536 gives 1.50K, 5242880 gives 5.00M and 500 gives
     * 500.00B. Negative sizes fall into the first branch. The decimal separator follows the
     * default locale.
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        String str = "0B";
        if (size < 1024L) {
            str = format.format(size) + "B";
            System.out.println(str);
        } else if (size < 1048576L) {
            str = format.format(size / 1024.0D) + "K";
        } else if (size < 1073741824L) {
            str = format.format(size / 1048576.0D) + "M";
        } else {
            str = format.format(size / 1073741824.0D) + "G";
        }
        return str;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The finally block closes the file stream even when readStream throws. readStream has
            // already closed it through the reader, and closing a closed stream has no effect.
            return readStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        StringBuffer text = new StringBuffer();
        String line;
        try {
            // Decodes with the platform default charset and ends every line with \r\n, the last
            // one included, so "a\nb" reads back as "a\r\nb\r\n". An empty stream gives an empty
            // string. Closing the reader also closes in.
            reader = new BufferedReader(new InputStreamReader(in));
            while ((line = reader.readLine()) != null) {
                text.append(line).append("\r\n");
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return text.toString();
    }

    /**
     * 文件写操作，
     *
     * @param file 写入的文件对象
     * @param text 写入的字符串
     *
     * @throws IOException
     */
    public static void writeFile(File file, String text) throws IOException {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            // getBytes uses the default charset, the same one readStream decodes with. The file is
            // truncated first, and the text is written as it is, with no change to line endings.
            out.write(text.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns false without writing when external storage is not mounted. Otherwise it creates or
     * overwrites fileName in the root directory as a quality-100 JPEG and returns true. I/O errors
     * propagate to the caller.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        if (!StorageUtils.isExternalMounted()) {
            return false;
        } else {
            File rootDir = StorageUtils.getRootDir();
            File file = new File(rootDir, fileName);
            file.createNewFile();
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }
        return true;
    }


    /**
     * 删除目录下的文件，遇到子目录时返回 true
     */
    public static boolean deleteDirectory(String path) {
        // Deletes the plain files in path and recurses into subdirectories to empty them of files;
        // directories themselves are never deleted. Returns true when path holds at least one
        // subdirectory, and false for a missing path or a non-directory.
        boolean hasSubDirectory = false;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] names = dir.list();
            int count = names.length;
            for (int j = 0; j < count; j++) {
                File file;
                // Avoids a doubled separator when path already ends with one.
                if (path.endsWith(File.separator)) {
                    file = new File(path +
                            names[j]);
                } else {
                    file = new File(path +
                            File.separator +
                            names[j]);
                }
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    deleteDirectory(path + "/" + names[j]);
                    hasSubDirectory = true;
                }
            }
            return hasSubDirectory;
        }
        return hasSubDirectory;

    }

    /**
     * dir must be a readable directory, because listFiles returns null otherwise and the
     * loop then throws.
     */
    public static long getFolderSize(File dir) {
        long size = 0L;
        File[] files = dir.listFiles();
        // Adds file lengths recursively, and directory entries add nothing of their own, so a tree
        // holding files of 100 and 200 bytes totals 300.
        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {
                size += getFolderSize(files[j]);
            } else {
                size += files[j].length();

            }
        }
        return size;
    }

    /**
     * After a failed download: closes its streams and deletes the part written to the file, which
     * would otherwise be taken for the whole one. A file not yet opened for writing is kept.
     */
    public static void dropPartial(InputStream in, FileOutputStream out, File file) {
        try {
            // out is closed before the delete, so the file has no open handle when it is removed.
            if (out != null) {
                out.close();
                file.delete();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
    }
}
