package com.norbenex.entity;

import java.io.Serializable;

public class CommentScore implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean extra_is_commented;
	private String comment_speed_grade;
	private String comment_effect_grade;
	private String comment_attitude_grade;
	private String comment_content;

	public boolean isExtra_is_commented() {
		return extra_is_commented;
	}

	public void setExtra_is_commented(boolean extra_is_commented) {
		this.extra_is_commented = extra_is_commented;
	}

	public String getComment_speed_grade() {
		return comment_speed_grade;
	}

	public void setComment_speed_grade(String comment_speed_grade) {
		this.comment_speed_grade = comment_speed_grade;
	}

	public String getComment_effect_grade() {
		return comment_effect_grade;
	}

	public void setComment_effect_grade(String comment_effect_grade) {
		this.comment_effect_grade = comment_effect_grade;
	}

	public String getComment_attitude_grade() {
		return comment_attitude_grade;
	}

	public void setComment_attitude_grade(String comment_attitude_grade) {
		this.comment_attitude_grade = comment_attitude_grade;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
}
