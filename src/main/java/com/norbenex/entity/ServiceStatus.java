/*
 * Holds two on/off flags for a doctor's services, one for question consultations and one for phone
 * consultations; both are false until set.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class ServiceStatus implements Serializable {
	/**
	 * Pins the serialized form instead of letting Java compute one from the class shape.
	 */
	private static final long serialVersionUID = 886868612876212589L;

	private boolean doctor_question_service;

	private boolean doctor_dial_service;

	public boolean isDoctor_dial_service() {
		return doctor_dial_service;
	}

	public boolean isDoctor_question_service() {
		return doctor_question_service;
	}

	public void setDoctor_dial_service(boolean doctor_dial_service) {
		this.doctor_dial_service = doctor_dial_service;
	}

	public void setDoctor_question_service(boolean doctor_question_service) {
		this.doctor_question_service = doctor_question_service;
	}
}
