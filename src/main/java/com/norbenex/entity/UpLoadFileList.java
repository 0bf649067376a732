/*
 * Wraps a list of UpLoadFile objects in a serializable holder, storing and returning the same list
 * reference.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;

public class UpLoadFileList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<UpLoadFile> mData;

	public List<UpLoadFile> getmData() {
		return mData;
	}

	public void setmData(List<UpLoadFile> mData) {
		this.mData = mData;
	}

}
