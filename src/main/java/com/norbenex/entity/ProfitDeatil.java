/*
 * Holds one income entry: when it was created, the paying user's mobile and name, the amount, the
 * income type, an array of tag names and a list of MoveMentTag objects. Values are stored and
 * returned as given, with no parsing of the amount or date.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ProfitDeatil implements Serializable{
	private static final long serialVersionUID = 1L;
	private String income_created; 
	private String user_mobile;
	
	private String income_money;
	private String income_type;
	/**
	 * Tags arrive in two forms here, this plain array and the movement_tags list below; nothing in
	 * the class keeps them in step.
	 */
	private String [] tag_name;
	private String user_name;
	private List<MoveMentTag> movement_tags;
	
	
	
	
	public String getIncome_created() {
		return income_created;
	}
	public String getIncome_money() {
		return income_money;
	}
	public String getIncome_type() {
		return income_type;
	}
	public List<MoveMentTag> getMovement_tags() {
		return movement_tags;
	}
	public String[] getTag_name() {
		return tag_name;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setIncome_created(String income_created) {
		this.income_created = income_created;
	}
	public void setIncome_money(String income_money) {
		this.income_money = income_money;
	}
	public void setIncome_type(String income_type) {
		this.income_type = income_type;
	}
	public void setMovement_tags(List<MoveMentTag> movement_tags) {
		this.movement_tags = movement_tags;
	}
	public void setTag_name(String[] tag_name) {
		this.tag_name = tag_name;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Prints creation time, mobile, amount, type and tag names, leaving out user_name and
	 * movement_tags; Arrays.toString shows a null array as null.
	 */
	@Override
	public String toString() {
		return "ProfitDeatil [income_created=" + income_created
				+ ", user_mobile=" + user_mobile + ", income_money="
				+ income_money + ", income_type=" + income_type + ", tag_name="
				+ Arrays.toString(tag_name) + "]";
	}
}
