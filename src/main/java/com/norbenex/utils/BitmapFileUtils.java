/*
 * Decodes images from files under the storage root and encodes images into files there. The two
 * load methods find a cached image by the name the shared ImageFileNameGenerator derives from its
 * URL. They return null when external storage is not mounted, the file is absent or reading fails.
 * The two compress methods downsample a source file and write it to cacheDir, using the given
 * suffix as the file name and choosing JPEG or PNG from that name. bitmapToBytes encodes a bitmap
 * as JPEG in memory.
 */
package com.norbenex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘 Bitmap 操作类
 *
 */
public class BitmapFileUtils {
	/**
	 * Resolved once, when the class loads; the load methods call StorageUtils.getRootDir() again
	 * instead of reading this field.
	 */
	public static final File cacheDir = StorageUtils.getRootDir();
	public static ImageFileNameGenerator nameGenerator = ImageFileNameGenerator.getInstance();

	/**
	 * 加载压缩过的bitmap
	 *
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap loadSampledBitmap(String imageUrl) {
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String fileName = nameGenerator.generate(imageUrl);
			File curFile = new File(StorageUtils.getRootDir(), fileName);
			if(curFile.exists()){
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inPreferredConfig = Bitmap.Config.RGB_565;
			        options.inPurgeable = true;
			        options.inInputShareable = true;
					// Decodes at half the width and half the height, so a 1000x800 file gives a
					// 500x400 bitmap with a quarter of the pixels. RGB_565 uses two bytes per
					// pixel.
					options.inSampleSize = 2;
					FileInputStream in = new FileInputStream(curFile);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 压缩图片后保存
	 *
	 * @param file
	 * @return
	 */
	public static File compressAndSave(String file,String suffix) throws IOException {
        Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Two passes: the first reads only the dimensions into options, and the second decodes
		// with a sample size computed from them.
		options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inJustDecodeBounds = false;

        // Aims at a height near 80 pixels: a 1600-pixel-tall image gives 20 and decodes about 80
        // tall. Anything under 80 tall gives 0, which is clamped to 1 below.
        int sampleSize = (int)(options.outHeight / (float) 80);
        if (sampleSize <= 0) sampleSize = 1;
        options.inSampleSize = sampleSize;
        bitmap =  BitmapFactory.decodeFile(file, options);
        // A missing or undecodable source fails before the output file is opened.
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }

			// The suffix is the whole file name inside cacheDir, and it also picks the format: a
			// name whose text after the last dot is not png is written as JPEG.
			File curFile = new File(cacheDir,suffix);
			FileOutputStream outputStream = new FileOutputStream(curFile);
			// Quality 100; the stream is flushed and closed inside this branch, when compress
			// returns true.
			if (bitmap.compress(getCompressFormat(suffix), 100, outputStream)) {
				outputStream.flush();
				outputStream.close();
			}
		return curFile;
	}


	/**
	 * 压缩图片到指定大小，压缩的原理借助Android已有的方法缩小图片来实现。
	 *
	 * @param file
	 * @return
	 */
    public static File compressToSize(String file,String suffix,float screenHeight, float screenWidth) throws IOException {
        Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inJustDecodeBounds = false;

			float ratio;
			float imageHeight = options.outHeight;
			float imageWidth = options.outWidth;
			// Compares the longer side with the matching screen dimension: a 2000x1000 image on a
			// 1080-wide screen gives 2000/1080 ≈ 1.85. Equal sides take the width branch.
			if (imageWidth >= imageHeight) {
				ratio = imageWidth / screenWidth;
			}else if (imageHeight >= imageWidth) {
				ratio = imageHeight / screenHeight;
			}else {
				ratio = 1;
			}

			// A non-positive ratio, as when the bounds could not be read, and a ratio between 0
			// and 1 both use sample size 1. Above 1 the ratio is truncated, so 1.85 gives 1 and
			// 3.4 gives 3. A ratio of exactly 1 matches no branch and leaves inSampleSize at its
			// default.
			if(ratio <= 0){
				options.inSampleSize = 1;
				ratio = 1;
			} else if (ratio > 0 && ratio < 1) {
				options.inSampleSize = 1;
			} else if (ratio > 1) {
				options.inSampleSize = (int) ratio;
			}
			
			LogUtils.d("-------------", "图片宽度:"+imageWidth+"图片高度:"+imageHeight+
					"屏幕高度:"+screenHeight+"屏幕宽度"+screenWidth+"压缩比例:" + ratio);
			
			//如果大于1，就按照上面的比例来
			bitmap = BitmapFactory.decodeFile(file, options);
			if (bitmap == null) {
				throw new IOException("cannot decode " + file);
			}
			
			File curFile = new File(cacheDir,suffix);
			FileOutputStream outputStream = new FileOutputStream(curFile);
			// Quality falls as the ratio grows: 50 below 2, 40 below 3 and 30 from 3 up, while a
			// ratio of 1 or less keeps 100. A 1.85 ratio therefore decodes at sample 1 and writes
			// at quality 50. PNG output ignores the quality value.
			if(ratio > 1 && ratio < 2){
				bitmap.compress(getCompressFormat(suffix), 50, outputStream);
			}else if (ratio >= 2 && ratio < 3) {
				bitmap.compress(getCompressFormat(suffix), 40, outputStream);
			}else if (ratio >= 3) {
				bitmap.compress(getCompressFormat(suffix), 30, outputStream);
			}else {
				//等于1的不做压缩
				bitmap.compress(getCompressFormat(suffix), 100, outputStream);
			}
		
			if(outputStream != null){
				outputStream.flush();
				outputStream.close();
			}
			
		return curFile;
	}


	/**
	 * bitmap转bytes
	 *
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap,boolean recycle) {
		byte[] bytes = null;
		// Always encodes as JPEG at quality 100, whatever the source was. With recycle true the
		// bitmap is recycled after encoding, so the caller must not draw it again.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if(recycle){
			bitmap.recycle();//自由选择是否进行回收
		}

		bytes = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bytes;
	}



	/**
	 * Same lookup as loadSampledBitmap, but decodes at full size. ImageLoader2.loadBitmap only
	 * tests its result for null.
	 */
	public static Bitmap loadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String fileName = nameGenerator.generate(imageUrl);
			File curFile = new File(StorageUtils.getRootDir(), fileName);
			if(curFile.exists()){
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inPreferredConfig = Bitmap.Config.RGB_565;
			        options.inPurgeable = true;
			        options.inInputShareable = true;
					FileInputStream in = new FileInputStream(curFile);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 根据文件名去获取 compressFormat
	 *
	 * @param compressFormat
	 * @return
	 */
	private static Bitmap.CompressFormat getCompressFormat(String compressFormat) {
		// Picks PNG only when the text after the last dot equals png, ignoring case; everything
		// else becomes JPEG.
		return nameGenerator.shouldUseJpg(compressFormat) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
	}
}
