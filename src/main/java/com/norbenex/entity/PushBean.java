package com.norbenex.entity;

import java.io.Serializable;

public class PushBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String question_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
}
