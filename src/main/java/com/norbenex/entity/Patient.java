/*
 * Carries one patient row for the doctor's list: identity, contact details, consultation counts,
 * free-consultation quota, tags and the pair of fields that pick the verification link text. Each
 * field has one plain getter and setter. toString prints nine fields and uses Arrays.toString so
 * tag contents appear.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <病人信息>
 * 
 */
public class Patient implements Serializable {

    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;

    private String doctor_dial_count;//电话问诊的个数
    
    private String doctor_question_count;//图文问诊的个数
    
    private String quota_free_times;//对应补贴的免费咨询次数,显示为__次
    
    /**
     * Sex is a String code, so it is compared as text such as "1", and an unset value is null.
     */
    private String user_sex;// 0:女,1:男
    
    /**
     * An unset id stays null, so a not-empty check must treat both null and "" as empty.
     */
    private String user_id;//用户id,如果此字段不为空，说明是会员，点击后跳转会员详情界面
    
    private String user_username;//用户名,注意，无论此患者是不是老患者，均会有此字段，因为此字段可跳转到此用户详情界面（“老患者可对新患者验证”）
    
	private String user_name;//用户昵称
	
	private String user_mobile;//手机号
	
    /**
     * The type is a String, so it is matched as "0" to "3" text. This class only stores it next to
     * verify_is_new and does not enforce which pairs are valid; choosing the link text from the
     * pair is left to the caller.
     */
    private String verify_link_type; //和{@verify_is_new}一起使用 0,1,2,3
    // 0,3""显示的文字是"邀请我回复"
    // 0,false"-----"静默显示
    // 0,true"发起验证"
    // 1,true"私信新患者"
    // 1,false"私信老患者"
    // 2,false"私信新老患者"
    
    private boolean verify_is_new; //当verify_link_type为0时，此字段可显示出病人详情跳转的文字为"邀请我回复"
     
    private String user_age; //年龄
    
    /**
     * The setter keeps the caller's array, not a copy.
     */
    private String[] tag_name;// 病人的标签，如"极重度"

	public String getDoctor_dial_count() {
        return doctor_dial_count;
    }

    public String getDoctor_question_count() {
        return doctor_question_count;
    }

    public String getQuota_free_times() {
        return quota_free_times;
    }

    public String[] getTag_name() {
        return tag_name;
    }

    public String getUser_age() {
        return user_age;
    }
    public String getUser_id() {
        return user_id;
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
    public String getUser_username() {
        return user_username;
    }
    public String getVerify_link_type() {
        return verify_link_type;
    }
    public boolean isVerify_is_new() {
        return verify_is_new;
    }
    public void setDoctor_dial_count(String doctor_dial_count) {
        this.doctor_dial_count = doctor_dial_count;
    }
    public void setDoctor_question_count(String doctor_question_count) {
        this.doctor_question_count = doctor_question_count;
    }
    public void setQuota_free_times(String quota_free_times) {
        this.quota_free_times = quota_free_times;
    }
    public void setTag_name(String[] tag_name) {
        this.tag_name = tag_name;
    }
    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }
    public void setVerify_is_new(boolean verify_is_new) {
        this.verify_is_new = verify_is_new;
    }
    public void setVerify_link_type(String verify_link_type) {
        this.verify_link_type = verify_link_type;
    }

    /**
     * user_name, user_mobile and verify_is_new are left out; a null tag_name prints as null
     * through Arrays.toString.
     */
    @Override
    public String toString() {
        return "Patient [user_sex=" + user_sex + ", user_id=" + user_id + ", user_username=" + user_username + ", verify_link_type=" + verify_link_type + ", user_age="
                + user_age + ", tag_name=" + Arrays.toString(tag_name) + ", doctor_question_count=" + doctor_question_count + ", doctor_dial_count=" + doctor_dial_count
                + ", quota_free_times=" + quota_free_times + "]";
    }

  

}
