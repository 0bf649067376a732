package com.norbenex.entity;

import java.io.Serializable;

public class ClinicInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	private String doctor_introduction;
	private String doctor_goodat;

	public String getDoctor_introduction() {
		return doctor_introduction;
	}

	public void setDoctor_introduction(String doctor_introduction) {
		this.doctor_introduction = doctor_introduction;
	}

	public String getDoctor_goodat() {
		return doctor_goodat;
	}

	public void setDoctor_goodat(String doctor_goodat) {
		this.doctor_goodat = doctor_goodat;
	}
}
