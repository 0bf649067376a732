/*
 * Holds the detail view of one patient: nickname, diagnosis report, problem description and tags.
 * Each field has a plain getter and setter with no checks.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <病人详情信息>
 * 
 */
public class PatientDeaitl implements Serializable {

    
    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;

    private String user_name;//用户昵称
    
    private String verify_report;//确诊报告,如"青少年抑郁症"
    
    private String verify_description;//问题描述

    /**
     * The array is stored by reference, so changes made to it later by the caller show through
     * getTag_name.
     */
    private String[] tag_name;//标签
   
    public String[] getTag_name() {
        return tag_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVerify_description() {
        return verify_description;
    }

    public String getVerify_report() {
        return verify_report;
    }

    public void setTag_name(String[] tag_name) {
        this.tag_name = tag_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVerify_description(String verify_description) {
        this.verify_description = verify_description;
    }

    public void setVerify_report(String verify_report) {
        this.verify_report = verify_report;
    }

    /**
     * Prints all four fields, using Arrays.toString so tag contents such as [a, b] appear instead
     * of the array's identity hash.
     */
    @Override
    public String toString() {
        return "PatientDeaitl [user_name=" + user_name + ", verify_report=" + verify_report + ", verify_description=" + verify_description + ", tag_name=" + Arrays.toString(tag_name) + "]";
    }

  

}
