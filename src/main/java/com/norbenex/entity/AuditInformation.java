package com.norbenex.entity;

import java.io.Serializable;

public class AuditInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	private String doctor_photo;
	private String doctor_big_photo;
	private String doctor_certificate;
	private String doctor_small_certificate;
	private String extra_staff_tel1;

	public String getDoctor_photo() {
		return doctor_photo;
	}

	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}

	public String getDoctor_big_photo() {
		return doctor_big_photo;
	}

	public void setDoctor_big_photo(String doctor_big_photo) {
		this.doctor_big_photo = doctor_big_photo;
	}

	public String getDoctor_certificate() {
		return doctor_certificate;
	}

	public void setDoctor_certificate(String doctor_certificate) {
		this.doctor_certificate = doctor_certificate;
	}

	public String getDoctor_small_certificate() {
		return doctor_small_certificate;
	}

	public void setDoctor_small_certificate(String doctor_small_certificate) {
		this.doctor_small_certificate = doctor_small_certificate;
	}

	public String getExtra_staff_tel1() {
		return extra_staff_tel1;
	}

	public void setExtra_staff_tel1(String extra_staff_tel1) {
		this.extra_staff_tel1 = extra_staff_tel1;
	}
}
