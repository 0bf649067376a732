package com.norbenex.entity;

import java.io.Serializable;

public class CustomerService implements Serializable {

	private static final long serialVersionUID = 1L;
	private String extra_staff_tel1;
	private String extra_staff_email;

	public String getExtra_staff_tel1() {
		return extra_staff_tel1;
	}

	public void setExtra_staff_tel1(String extra_staff_tel1) {
		this.extra_staff_tel1 = extra_staff_tel1;
	}

	public String getExtra_staff_email() {
		return extra_staff_email;
	}

	public void setExtra_staff_email(String extra_staff_email) {
		this.extra_staff_email = extra_staff_email;
	}
}
