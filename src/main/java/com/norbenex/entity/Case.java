package com.norbenex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Case implements Serializable {

	private static final long serialVersionUID = 1L;
	private String case_id;
	private String user_id;
	private String user_name;
	private String user_sex;
	private String user_age;
	private String department_id;
	private String department_name;
	private String case_intro;
	private String case_created;
	private String action_time;
	private ArrayList<String> case_tags;
	private List<CaseAttachment> case_explain;
	private boolean has_pic;
	private boolean has_voice;

	public String getCase_id() {
		return case_id;
	}

	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

	public String getCase_intro() {
		return case_intro;
	}

	public void setCase_intro(String case_intro) {
		this.case_intro = case_intro;
	}

	public String getCase_created() {
		return case_created;
	}

	public void setCase_created(String case_created) {
		this.case_created = case_created;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public ArrayList<String> getCase_tags() {
		return case_tags;
	}

	public void setCase_tags(ArrayList<String> case_tags) {
		this.case_tags = case_tags;
	}

	public List<CaseAttachment> getCase_explain() {
		return case_explain;
	}

	public void setCase_explain(List<CaseAttachment> case_explain) {
		this.case_explain = case_explain;
	}

	public boolean isHas_pic() {
		return has_pic;
	}

	public void setHas_pic(boolean has_pic) {
		this.has_pic = has_pic;
	}

	public boolean isHas_voice() {
		return has_voice;
	}

	public void setHas_voice(boolean has_voice) {
		this.has_voice = has_voice;
	}
}
