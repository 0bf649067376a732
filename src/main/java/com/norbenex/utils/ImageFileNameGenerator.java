/*
 * Maps a URL to a cache file name built from the URL's String hash code with a leading dot, so the
 * same URL always gives the same name. Image names end in .png when the text after the last dot is
 * png, in any case, and in .jpg otherwise. Audio names always end in .mp3. A single lazily created
 * instance is shared.
 */
package com.norbenex.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 文件名生成。文件以 ".hashCode" + 图片类型 ( jpg 或 png)的方式保存, 目前根据图片url的后缀名判断类型,如果不是png,默认jpg存起来
 *
 */
public class ImageFileNameGenerator implements FileNameGenerator {

	private static ImageFileNameGenerator instance;

	private ImageFileNameGenerator() {
	}

	public static ImageFileNameGenerator getInstance() {
		if (instance == null) {
			instance = new ImageFileNameGenerator();
		}
		return instance;
	}

	/**
	 * 根据 imageUri 生成对应的缓存文件名
	 */
	@Override
	public String generate(String imageUri) {

		// For example, a URL ending in .PNG with hash code -42 becomes ".-42.png".
		String filePrinx = String.valueOf(imageUri.hashCode());
		return shouldUseJpg(imageUri) ? "." + filePrinx + JPG_EXTENSION : "." + filePrinx + PNG_EXTENSION;
	}

	/**
	 * 图片以 jpg方式保存
	 *
	 * @param imageUri 需要生成文件名的图片uri
	 * @return 是否应该用 jpg
	 */
	public boolean shouldUseJpg(String imageUri) {
		// Without a dot, lastIndexOf gives -1 and the whole string is compared, so the bare string
		// png is the only dotless input that yields false.
		String extension = imageUri.substring(imageUri.lastIndexOf(".") + 1, imageUri.length());
		if (!"png".equalsIgnoreCase(extension)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得声音文件名称
	 *
	 * @param imageUri 需要生成文件名的声音url
	 * @return
	 */
	public String getMp3Name(String imageUri) {
		String filePrinx = String.valueOf(imageUri.hashCode());
		return "." + filePrinx + MP3_EXTENSION;
	}
	public static String JPG_EXTENSION = ".jpg";
	public static String PNG_EXTENSION = ".png";
	public static String MP3_EXTENSION=".mp3";
}
