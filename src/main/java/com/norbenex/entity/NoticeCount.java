/*
 * Bundles the counters and flags for one notice poll: new and pending patients, unanswered
 * questions, unread messages, phone consultations, new ratings, profile state, review reason and
 * the activity list. Counts arrive as Strings, so callers must parse them and handle null. The
 * three has_new flags are separate primitives and are not derived from the counts here, so a
 * nonzero count with a false flag is possible. toString prints only the seven String counters.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <问顾诊个数>
 * 
 */
public class NoticeCount implements Serializable {

    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Every counter is a String, so an unset count is null rather than 0, and Integer.parseInt on
     * it would throw.
     */
    private String extra_new_patient_count;//新病人个数

    private String extra_to_verify_patient_count;//待验证病人个数

    private String extra_to_reply_count;//图文问诊待回复个数

    private String extra_to_read_message_count;//未读消息个数

    private String extra_dial_count;//电话问诊病人个数

    private String extra_new_grade_count;//新评分个数
    
    /**
     * Kept as a String rather than a boolean, so its value must be compared as text.
     */
    private String extra_has_commit_profile;//是否提交了个人资料
    
    /**
     * These flags default to false and are set independently of the matching count fields.
     */
    private boolean has_new_patient;//是否有一个新病人

    private boolean has_new_dial;//是否有一个新电话病人

    private boolean has_new_question;//是否有一个新的图文病人

    /**
     * Primitive int defaulting to 0; it has the same name as Doctor's field but is stored
     * separately.
     */
    private int extra_doctor_status; //提现是否绑定银行卡
    
    private String doctor_status_reason;// 审核失败时，为审核失败原因
    
    /**
     * Stored by reference as given and null until set.
     */
    private List<MoveMent> movements;// 活动列表
    
    public String getDoctor_status_reason() {
        return doctor_status_reason;
    }
    public String getExtra_dial_count() {
        return extra_dial_count;
    }
    public int getExtra_doctor_status() {
        return extra_doctor_status;
    }
    public String getExtra_has_commit_profile() {
        return extra_has_commit_profile;
    }
    public String getExtra_new_grade_count() {
        return extra_new_grade_count;
    }
    public String getExtra_new_patient_count() {
        return extra_new_patient_count;
    }
    public String getExtra_to_read_message_count() {
        return extra_to_read_message_count;
    }
    public String getExtra_to_reply_count() {
        return extra_to_reply_count;
    }
    public String getExtra_to_verify_patient_count() {
        return extra_to_verify_patient_count;
    }
    public List<MoveMent> getMovements() {
        return movements;
    }
    public boolean isHas_new_dial() {
        return has_new_dial;
    }
    public boolean isHas_new_patient() {
        return has_new_patient;
    }
    public boolean isHas_new_question() {
        return has_new_question;
    }
    public void setDoctor_status_reason(String doctor_status_reason) {
        this.doctor_status_reason = doctor_status_reason;
    }
    public void setExtra_dial_count(String extra_dial_count) {
        this.extra_dial_count = extra_dial_count;
    }
    public void setExtra_doctor_status(int extra_doctor_status) {
        this.extra_doctor_status = extra_doctor_status;
    }
    public void setExtra_has_commit_profile(String extra_has_commit_profile) {
        this.extra_has_commit_profile = extra_has_commit_profile;
    }
    public void setExtra_new_grade_count(String extra_new_grade_count) {
        this.extra_new_grade_count = extra_new_grade_count;
    }
    public void setExtra_new_patient_count(String extra_new_patient_count) {
        this.extra_new_patient_count = extra_new_patient_count;
    }
    public void setExtra_to_read_message_count(String extra_to_read_message_count) {
        this.extra_to_read_message_count = extra_to_read_message_count;
    }
    public void setExtra_to_reply_count(String extra_to_reply_count) {
        this.extra_to_reply_count = extra_to_reply_count;
    }
    public void setExtra_to_verify_patient_count(String extra_to_verify_patient_count) {
        this.extra_to_verify_patient_count = extra_to_verify_patient_count;
    }
    public void setHas_new_dial(boolean has_new_dial) {
        this.has_new_dial = has_new_dial;
    }
    public void setHas_new_patient(boolean has_new_patient) {
        this.has_new_patient = has_new_patient;
    }
    public void setHas_new_question(boolean has_new_question) {
        this.has_new_question = has_new_question;
    }
    public void setMovements(List<MoveMent> movements) {
        this.movements = movements;
    }
    /**
     * Only the seven String counter fields appear; the three flags, extra_doctor_status,
     * doctor_status_reason and movements are left out.
     */
    @Override
    public String toString() {
        return "NoticeCount [extra_to_reply_count=" + extra_to_reply_count + ", extra_new_grade_count=" + extra_new_grade_count + ", extra_to_read_message_count="
                + extra_to_read_message_count + ", extra_has_commit_profile=" + extra_has_commit_profile + ", extra_dial_count=" + extra_dial_count
                + ", extra_new_patient_count=" + extra_new_patient_count + ", extra_to_verify_patient_count=" + extra_to_verify_patient_count + "]";
    }

    
   
}
