/*
 * Holds one user's rating of an order: order and question IDs, the user's mobile and name, a read
 * flag, a comment type, and speed, attitude, effect and total grades. Every grade stays a string
 * exactly as set, with no parsing or range check.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class UserScore implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Both IDs are plain strings set on their own; nothing links the order to the question here.
	 */
	private String order_id;//order_id    string	订单ID
	private String question_id;//question_id    string	问诊ID
	private String user_mobile;//user_mobile    string	用户手机
	private String user_name;//user_name    string	微信名
	/**
	 * Defaults to false, so a record built without calling setComment_is_read reads as unread.
	 */
	private boolean comment_is_read;//comment_is_read    bool:	是否已读
	private String comment_type;//comment_type 评论类型
	private String comment_speed_grade;//comment_speed_grade    string	速度评分
	private String comment_attitude_grade;//comment_attitude_grade    string	态度评分
	private String comment_effect_grade;//comment_effect_grade    string	效果评分
	/**
	 * Set independently of the three part grades above; nothing in this class derives it from them
	 * or checks that it agrees with them.
	 */
	private String comment_total_grade;//comment_total_grade	总评分
	/**
	 * Grade getters return the stored strings unchanged, so an unset grade comes back as null.
	 */
	public String getComment_attitude_grade() {
		return comment_attitude_grade;
	}
	public String getComment_effect_grade() {
		return comment_effect_grade;
	}
	public String getComment_speed_grade() {
		return comment_speed_grade;
	}
	public String getComment_total_grade() {
		return comment_total_grade;
	}
	public String getComment_type() {
		return comment_type;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getUser_name() {
		return user_name;
	}
	public boolean isComment_is_read() {
		return comment_is_read;
	}
	public void setComment_attitude_grade(String comment_attitude_grade) {
		this.comment_attitude_grade = comment_attitude_grade;
	}
	public void setComment_effect_grade(String comment_effect_grade) {
		this.comment_effect_grade = comment_effect_grade;
	}
	public void setComment_is_read(boolean comment_is_read) {
		this.comment_is_read = comment_is_read;
	}
	public void setComment_speed_grade(String comment_speed_grade) {
		this.comment_speed_grade = comment_speed_grade;
	}
	public void setComment_total_grade(String comment_total_grade) {
		this.comment_total_grade = comment_total_grade;
	}
	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
