package com.norbenex.entity;

import java.io.Serializable;
import java.io.File;

public class UpLoadFile implements Serializable {

	private static final long serialVersionUID = 1L;
	private String filename;
	private File file;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
