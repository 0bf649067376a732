/*
 * Groups three int ids for one guide page: image, title and content. The values come from the
 * three-argument constructor or from the setters, and the no-argument constructor leaves all three
 * at 0.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class GuideInfo implements Serializable {
	/**
	 * serialVersionUID:序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	private int imageId;
	private int titleId;
	private int contentId;
	
	public GuideInfo(){
		
	}
	
	/**
	 * The three arguments are all ints, so swapping their order still compiles but stores the ids
	 * in the wrong fields.
	 */
	public GuideInfo(int imageId, int titleId, int contentId) {
		this.imageId = imageId;
		this.titleId = titleId;
		this.contentId = contentId;
	}
	
	public int getContentId() {
		return contentId;
	}
	public int getImageId() {
		return imageId;
	}
	public int getTitleId() {
		return titleId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
}
