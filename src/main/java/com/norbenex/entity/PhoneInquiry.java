/*
 * Holds one phone-consultation order as a plain serializable record: the user's nickname, sex and
 * age, the order status, the booked date and time slot, closing and completion flags, a status tag
 * and a list of tag names. Values are stored and returned as given, with no checks or conversions,
 * so callers decide how each string is formatted and read.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class PhoneInquiry implements Serializable{
	/**
	 * Kept fixed so serialized copies stay readable by this class while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String user_name;//user_name    string	微信昵称
	private String user_sex;//user_sex    string	用户性别： 男，女
	private String user_age;//user_age    string	用户年龄
	private String order_dial_status;//order_dial_status    string	问诊订单的状态
	private String extra_appointment_date;//extra_appointment_date    string	咨询时间
	private String extra_time_interval;//extra_time_interval    string	时间段
	/**
	 * Stored as a string holding true or false, unlike the boolean extra_accomplish, so callers
	 * must compare text rather than test a flag.
	 */
	private String extra_staff_close;//extra_staff_close    string	员工已关闭 true 员工已关闭 false 员工未关闭
	/**
	 * Primitive flags such as this one default to false when no setter has been called.
	 */
	private boolean extra_accomplish;//	extra_accomplish    bool:	是否完成
	private String extra_status_tag_name;//extra_status_tag_name    string	状态
	private boolean extra_is_show_status_tag;//extra_is_show_status_tag    bool:    (true 展示， false 不展示)
	private String [] tag_name;//tag_name    array	标签
	
	
	
	
	public String getExtra_appointment_date() {
		return extra_appointment_date;
	}
	public String getExtra_staff_close() {
		return extra_staff_close;
	}
	public String getExtra_status_tag_name() {
		return extra_status_tag_name;
	}
	public String getExtra_time_interval() {
		return extra_time_interval;
	}
	public String getOrder_dial_status() {
		return order_dial_status;
	}
	/**
	 * Returns the stored array itself, so changes a caller makes to its elements show up in this
	 * object.
	 */
	public String[] getTag_name() {
		return tag_name;
	}
	public String getUser_age() {
		return user_age;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public boolean isExtra_accomplish() {
		return extra_accomplish;
	}
	public boolean isExtra_is_show_status_tag() {
		return extra_is_show_status_tag;
	}
	public void setExtra_accomplish(boolean extra_accomplish) {
		this.extra_accomplish = extra_accomplish;
	}
	public void setExtra_appointment_date(String extra_appointment_date) {
		this.extra_appointment_date = extra_appointment_date;
	}
	public void setExtra_is_show_status_tag(boolean extra_is_show_status_tag) {
		this.extra_is_show_status_tag = extra_is_show_status_tag;
	}
	public void setExtra_staff_close(String extra_staff_close) {
		this.extra_staff_close = extra_staff_close;
	}
	public void setExtra_status_tag_name(String extra_status_tag_name) {
		this.extra_status_tag_name = extra_status_tag_name;
	}
	public void setExtra_time_interval(String extra_time_interval) {
		this.extra_time_interval = extra_time_interval;
	}
	public void setOrder_dial_status(String order_dial_status) {
		this.order_dial_status = order_dial_status;
	}
	/**
	 * Keeps the caller's array reference without copying; null is accepted and later returned by
	 * getTag_name.
	 */
	public void setTag_name(String[] tag_name) {
		this.tag_name = tag_name;
	}
	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
}
