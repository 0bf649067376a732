package com.norbenex.entity;

import java.io.Serializable;
import java.io.File;

public class CaseAttachment implements Serializable {

	private static final long serialVersionUID = 1L;
	/** type of a voice note; a photo is "pic" */
	public static final String TYPE_AUDIO = "voice";
	private String case_explain_id;
	private String type;
	private String filename;
	private String content;
	private String pic_type;
	private String small_pic_url;
	private String big_pic_url;
	private String voice_url;
	private String voicelong;
	private int position = -1;
	private File uploadFile;
	private boolean needUpload;

	public String getCase_explain_id() {
		return case_explain_id;
	}

	public void setCase_explain_id(String case_explain_id) {
		this.case_explain_id = case_explain_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic_type() {
		return pic_type;
	}

	public void setPic_type(String pic_type) {
		this.pic_type = pic_type;
	}

	public String getSmall_pic_url() {
		return small_pic_url;
	}

	public void setSmall_pic_url(String small_pic_url) {
		this.small_pic_url = small_pic_url;
	}

	public String getBig_pic_url() {
		return big_pic_url;
	}

	public void setBig_pic_url(String big_pic_url) {
		this.big_pic_url = big_pic_url;
	}

	public String getVoice_url() {
		return voice_url;
	}

	public void setVoice_url(String voice_url) {
		this.voice_url = voice_url;
	}

	public String getVoicelong() {
		return voicelong;
	}

	public void setVoicelong(String voicelong) {
		this.voicelong = voicelong;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

	public boolean isNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}
}
