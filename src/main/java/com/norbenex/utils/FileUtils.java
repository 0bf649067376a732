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
     * Sizes step at 1024, 1048576 and 1073741824 bytes. Example: 500 gives "500.00B" and 1536
     * gives "1.50K".
     */
    public static String formatSize(long paramLong) {
        DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
        String str = "0B";
        if (paramLong < 1024L) {
            str = localDecimalFormat.format((double) paramLong) + "B";
            System.out.println(str);
        } else if (paramLong < 1048576L) {
            str = localDecimalFormat.format(paramLong / 1024.0D) + "K";
        } else if (paramLong < 1073741824L) {
            str = localDecimalFormat.format(paramLong / 1048576.0D) + "M";
        } else {
            str = localDecimalFormat.format(paramLong / 1073741824.0D) + "G";
        }
        return str;
    }

    public static String readFile(File paramFile) throws IOException {
        FileInputStream localFileInputStream = null;
        try {
            localFileInputStream = new FileInputStream(paramFile);
            String str = readStream(localFileInputStream);
            return str;
        } finally {
            if (localFileInputStream != null) {
                localFileInputStream.close();
            }
        }
    }

    /**
     * Every line, the last included, ends with "\r\n" whatever the source used. The stream is
     * closed afterwards.
     */
    public static String readStream(InputStream paramInputStream) throws IOException {
        BufferedReader localBufferedReader = null;
        StringBuffer localStringBuffer = new StringBuffer();
        String str;
        try {
            localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
            while ((str = localBufferedReader.readLine()) != null) {
                localStringBuffer.append(str).append("\r\n");
            }
        } finally {
            if (localBufferedReader != null) {
                localBufferedReader.close();
            }
        }
        return localStringBuffer.toString();
    }

    /**
     * 文件写操作，
     *
     * @param paramFile 写入的文件对象
     * @param paramString 写入的字符串
     *
     * @throws IOException
     */
    public static void writeFile(File paramFile, String paramString) throws IOException {
        // Overwrites the file and encodes the string with the platform default charset.
        DataOutputStream localDataOutputStream = null;
        try {
            localDataOutputStream = new DataOutputStream(new FileOutputStream(paramFile));
            localDataOutputStream.write(paramString.getBytes());
        } finally {
            if (localDataOutputStream != null) {
                localDataOutputStream.close();
            }
        }
    }

    /**
     * Returns false without writing when external storage is not mounted. The output is always
     * JPEG at quality 100, whatever the file name says.
     */
    public static boolean saveBitmap(Bitmap paramBitmap, String paramString) throws IOException {
        if (!StorageUtils.isExternalMounted()) {
            return false;
        } else {
            File localFile = StorageUtils.getRootDir();
            File file = new File(localFile, paramString);
            file.createNewFile();
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
            localBufferedOutputStream.flush();
            localBufferedOutputStream.close();
        }
        return true;
    }


    /**
     * 删除目录下的文件，遇到子目录时返回 true
     */
    public static boolean deleteDirectory(String paramString) {
        // Deletes files recursively but leaves every directory in place. Returns true only if the
        // top level held a subdirectory, and false for a missing path.
        boolean hasSubDirectory = false;
        File localFile = new File(paramString);
        if (localFile.exists() && localFile.isDirectory()) {
            String[] arrayOfString1 = localFile.list();
            String[] arrayOfString2 = arrayOfString1;
            int i = arrayOfString1.length;
            for (int j = 0; j < i; j++) {
                File file;
                if (paramString.endsWith(File.separator)) {
                    file = new File(paramString +
                            arrayOfString2[j]);
                } else {
                    file = new File(paramString +
                            File.separator +
                            arrayOfString2[j]);
                }
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    deleteDirectory(paramString + "/" + arrayOfString2[j]);
                    hasSubDirectory = true;
                }
            }
            return hasSubDirectory;
        }
        return hasSubDirectory;

    }

    /**
     * paramFile must be a readable directory, because listFiles returns null otherwise and the
     * loop then throws.
     */
    public static long getFolderSize(File paramFile) {
        long l = 0L;
        File[] arrayOfFile = paramFile.listFiles();
        for (int j = 0; j < arrayOfFile.length; j++) {
            if (arrayOfFile[j].isDirectory()) {
                l += getFolderSize(arrayOfFile[j]);
            } else {
                l += arrayOfFile[j].length();

            }
        }
        return l;
    }

    /**
     * After a failed download: closes its streams and deletes the part written to the file, which
     * would otherwise be taken for the whole one. A file not yet opened for writing is kept.
     */
    public static void dropPartial(InputStream in, FileOutputStream out, File file) {
        try {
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
