package com.norbenex.entity;

import java.io.Serializable;

public class BigImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String big_url;
	private String small_url;

	public String getBig_url() {
		return big_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}
}
