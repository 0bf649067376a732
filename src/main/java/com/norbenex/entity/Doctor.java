/*
 * Holds a doctor's profile, service switches and session values as a serializable bean. Each field
 * has one getter and one setter, and none of them checks, trims or converts what it stores. Every
 * String field starts as null, the two service flags start as false, and the int status starts at
 * 0 until a setter is called. toString builds a one-line summary from ten of the twenty fields.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class Doctor implements Serializable {

	/**
	 * The serial version is fixed, so Java serialization can still read back stored instances
	 * after fields are added, as long as existing field names and types stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String department_name;//科室名称
    private String doctor_identification;
    private String doctor_jobtitle;
    private String doctor_link_code;//邀请码
    private String doctor_mobile;
    private String doctor_name;
    private String doctor_photo;
    private String doctor_username;
    private String department_id;
    /**
     * Status is kept as free text; no set of allowed values is checked here, so callers must
     * compare it as a String.
     */
    private String doctor_status;
    /**
     * Stored separately from doctor_status and never cleared by setDoctor_status, so the two must
     * be kept in step by the caller.
     */
    private String doctor_status_reason;
    private String doctor_hospital;//医院
    /**
     * Stored and returned exactly as given; toString also includes this value, so the summary
     * string carries it.
     */
    private String session_token;//token
    private String doctor_id;
    /**
     * Both service flags are primitives defaulting to false, so a Doctor never given these values
     * reports both services as switched off.
     */
    private boolean doctor_dial_service;//是否开启电话咨询业务
    private boolean doctor_question_service;//是否开启图文咨询业务 

    
    /**
     * Primitive int, so an unset value reads as 0 rather than null; NoticeCount has a field of the
     * same name that is kept separately.
     */
    private int extra_doctor_status;//提现是否绑定银行卡
    private String doctor_audited_time;//认证时间
    /**
     * toString reads this through its getter and prints it under the label doctor_version.
     */
    private String extra_doctor_version;//用于检查更新
    private String extra_staff_tel1;

	public String getDepartment_id() {
        return department_id;
    }
    public String getDepartment_name() {
        return department_name;
    }
    public String getDoctor_audited_time() {
        return doctor_audited_time;
    }
    public String getDoctor_hospital() {
        return doctor_hospital;
    }
    public String getDoctor_id() {
        return doctor_id;
    }
    public String getDoctor_identification() {
        return doctor_identification;
    }
    public String getDoctor_jobtitle() {
        return doctor_jobtitle;
    }
    public String getDoctor_link_code() {
        return doctor_link_code;
    }
    public String getDoctor_mobile() {
        return doctor_mobile;
    }
    public String getDoctor_name() {
        return doctor_name;
    }
    public String getDoctor_photo() {
        return doctor_photo;
    }
    public String getDoctor_status() {
        return doctor_status;
    }
    public String getDoctor_status_reason() {
        return doctor_status_reason;
    }
    public String getDoctor_username() {
        return doctor_username;
    }
    public int getExtra_doctor_status() {
        return extra_doctor_status;
    }
    public String getExtra_doctor_version() {
        return extra_doctor_version;
    }
    public String getExtra_staff_tel1() {
        return extra_staff_tel1;
    }
    public String getSession_token() {
        return session_token;
    }
    /**
     * The boolean getters use the is-prefix, so JavaBeans introspection exposes them as the
     * properties doctor_dial_service and doctor_question_service.
     */
    public boolean isDoctor_dial_service() {
        return doctor_dial_service;
    }
    public boolean isDoctor_question_service() {
        return doctor_question_service;
    }
    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }
    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }
    public void setDoctor_audited_time(String doctor_audited_time) {
        this.doctor_audited_time = doctor_audited_time;
    }
    public void setDoctor_dial_service(boolean doctor_dial_service) {
        this.doctor_dial_service = doctor_dial_service;
    }
    public void setDoctor_hospital(String doctor_hospital) {
        this.doctor_hospital = doctor_hospital;
    }
    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }
    public void setDoctor_identification(String doctor_identification) {
        this.doctor_identification = doctor_identification;
    }
    public void setDoctor_jobtitle(String doctor_jobtitle) {
        this.doctor_jobtitle = doctor_jobtitle;
    }
    public void setDoctor_link_code(String doctor_link_code) {
        this.doctor_link_code = doctor_link_code;
    }
    public void setDoctor_mobile(String doctor_mobile) {
        this.doctor_mobile = doctor_mobile;
    }
    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }
    public void setDoctor_photo(String doctor_photo) {
        this.doctor_photo = doctor_photo;
    }
    public void setDoctor_question_service(boolean doctor_question_service) {
        this.doctor_question_service = doctor_question_service;
    }
    public void setDoctor_status(String doctor_status) {
        this.doctor_status = doctor_status;
    }
    public void setDoctor_status_reason(String doctor_status_reason) {
        this.doctor_status_reason = doctor_status_reason;
    }
    public void setDoctor_username(String doctor_username) {
        this.doctor_username = doctor_username;
    }
    public void setExtra_doctor_status(int extra_doctor_status) {
        this.extra_doctor_status = extra_doctor_status;
    }
    public void setExtra_doctor_version(String extra_doctor_version) {
        this.extra_doctor_version = extra_doctor_version;
    }
    public void setExtra_staff_tel1(String extra_staff_tel1) {
        this.extra_staff_tel1 = extra_staff_tel1;
    }
    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }
    /**
     * The label printed is UserInfo, and department, hospital, status, identification, both
     * service flags, extra_doctor_status and extra_staff_tel1 are left out. String concatenation
     * prints any unset field as the text null. For example, a new Doctor with only its name set
     * yields doctor_name set and every other shown field as null.
     */
    @Override
    public String toString() {
        return "UserInfo [doctor_photo=" + doctor_photo + ", doctor_name=" + doctor_name + ", doctor_jobtitle=" + doctor_jobtitle + ", doctor_username="
                + doctor_username + ", doctor_audited_time=" + doctor_audited_time+ ", doctor_version=" + getExtra_doctor_version() + ", doctor_link_code="
                + doctor_link_code + ", session_token=" + session_token + ", doctor_mobile=" + doctor_mobile + ", doctor_id=" + doctor_id + "]";
    }
	
}
