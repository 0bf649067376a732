/*
 * Carries one picture-and-text consultation as a serializable bean: the question, the asking user,
 * its status codes and display flags. Each field has one getter and one setter that store the
 * value unchanged, with no validation. Status codes and times are kept as Strings, and the five
 * flags are primitives that default to false.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <图文问诊>
 * 
 */
public class GraphicInquiry implements Serializable {

	/**
	 * serialVersionUID:序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The setter keeps the caller's array itself, not a copy, so later changes to that array show
	 * through getTag_name; null and an empty array are both possible and must be told apart by the
	 * caller.
	 */
	private String[] tag_name;// 假如病人有标签我就显示标签，没有我就显示用户信息
	/**
	 * Both status codes are Strings, so the numbers listed in these comments must be compared as
	 * text such as "2", not as ints.
	 */
	private String extra_status_tag_name;// HomePage 0: "", 1: "进行中", 2: "已注销", 3:"已回复" 
	private String order_question_status;// 0: "已创建", 1: "已评价", 2: "已回复", 3:"已取消" 
	/**
	 * Kept as a raw String with no format check, just like question_created; any date parsing
	 * happens outside this class.
	 */
	private String question_replied;// 最后回复时间
	private String question_created;
	private String question_id;
	private String question_content;
	private String question_title;
	/**
	 * Age and sex are Strings too, so an unset value is null rather than 0.
	 */
	private String user_age;
	private String user_mobile;
	private String user_name;
	private String user_sex;
	/**
	 * Stored by reference as given; it stays null until set, so callers must guard before
	 * iterating.
	 */
	private List<MoveMentTag> movement_tags;// 提问类型
	/**
	 * All five flags are independent primitives; nothing here keeps them consistent with
	 * order_question_status or with each other.
	 */
	private boolean extra_is_expire;// 问题是否过期
	private boolean extra_is_handling;// 问题是否待回答
	private boolean extra_is_new;// 是否是回答完的问顾诊
	private boolean extra_is_show_status_tag;// 是否显示状态标签
	private boolean extra_staff_close;// 未回复,未取消，不违规，未评价
	
	public String getExtra_status_tag_name() {
		return extra_status_tag_name;
	}
	public List<MoveMentTag> getMovement_tags() {
		return movement_tags;
	}
	public String getOrder_question_status() {
		return order_question_status;
	}
	public String getQuestion_content() {
		return question_content;
	}
	public String getQuestion_created() {
		return question_created;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public String getQuestion_replied() {
		return question_replied;
	}
	public String getQuestion_title() {
		return question_title;
	}
	public String[] getTag_name() {
		return tag_name;
	}
	public String getUser_age() {
		return user_age;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public boolean isExtra_is_expire() {
		return extra_is_expire;
	}
	public boolean isExtra_is_handling() {
		return extra_is_handling;
	}
	public boolean isExtra_is_new() {
		return extra_is_new;
	}
	public boolean isExtra_is_show_status_tag() {
		return extra_is_show_status_tag;
	}
    public boolean isExtra_staff_close() {
        return extra_staff_close;
    }
    
    public void setExtra_is_expire(boolean extra_is_expire) {
		this.extra_is_expire = extra_is_expire;
	}
    public void setExtra_is_handling(boolean extra_is_handling) {
		this.extra_is_handling = extra_is_handling;
	}
    public void setExtra_is_new(boolean extra_is_new) {
		this.extra_is_new = extra_is_new;
	}
    public void setExtra_is_show_status_tag(boolean extra_is_show_status_tag) {
		this.extra_is_show_status_tag = extra_is_show_status_tag;
	}
    public void setExtra_staff_close(boolean extra_staff_close) {
        this.extra_staff_close = extra_staff_close;
    }
    public void setExtra_status_tag_name(String extra_status_tag_name) {
		this.extra_status_tag_name = extra_status_tag_name;
	}
    public void setMovement_tags(List<MoveMentTag> movement_tags) {
		this.movement_tags = movement_tags;
	}
    public void setOrder_question_status(String order_question_status) {
		this.order_question_status = order_question_status;
	}
    public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}
    public void setQuestion_created(String question_created) {
		this.question_created = question_created;
	}
    public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
    public void setQuestion_replied(String question_replied) {
		this.question_replied = question_replied;
	}
    public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}
    public void setTag_name(String[] tag_name) {
		this.tag_name = tag_name;
	}
    public void setUser_age(String user_age) {
		this.user_age = user_age;
	}
    public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
    public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
    public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}


}
