/*
 * Holds a doctor's bank card and identity details for the account screen. Each field has one plain
 * getter and setter with no validation or masking. toString lists only the five bank fields.
 */
package com.norbenex.entity;

import java.io.Serializable;

/**
 * <我的账户>
 * 
 */
public class MyAccount implements Serializable {

    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    private String doctor_bank_card_owner;//开卡姓名
    private String doctor_bank_city;//地址,"北京市"
    private String doctor_bank_location;//银行卡所在开户行
    /**
     * The card number is a String, so leading zeros and long digit runs survive unchanged; no
     * length or digit check is made.
     */
    private String doctor_bank_card_num;//银行卡号
    private String doctor_bank_name;//银行
    
     /**
      * This identification value is separate from Doctor.doctor_identification; nothing keeps the
      * two in step.
      */
     private String doctor_identification;//身份证号 
     /**
      * Stored alongside the identification number with no rule here that only one of the two is
      * set.
      */
     private String doctor_military_id;//军官证号          
     
    public String getDoctor_bank_card_num() {
        return doctor_bank_card_num;
    }
    public String getDoctor_bank_card_owner() {
        return doctor_bank_card_owner;
    }
    public String getDoctor_bank_city() {
        return doctor_bank_city;
    }
    public String getDoctor_bank_location() {
        return doctor_bank_location;
    }
    public String getDoctor_bank_name() {
        return doctor_bank_name;
    }
    public String getDoctor_identification() {
        return doctor_identification;
    }
    public String getDoctor_military_id() {
        return doctor_military_id;
    }
    public void setDoctor_bank_card_num(String doctor_bank_card_num) {
        this.doctor_bank_card_num = doctor_bank_card_num;
    }
    public void setDoctor_bank_card_owner(String doctor_bank_card_owner) {
        this.doctor_bank_card_owner = doctor_bank_card_owner;
    }
    public void setDoctor_bank_city(String doctor_bank_city) {
        this.doctor_bank_city = doctor_bank_city;
    }
    public void setDoctor_bank_location(String doctor_bank_location) {
        this.doctor_bank_location = doctor_bank_location;
    }
    public void setDoctor_bank_name(String doctor_bank_name) {
        this.doctor_bank_name = doctor_bank_name;
    }
    public void setDoctor_identification(String doctor_identification) {
        this.doctor_identification = doctor_identification;
    }
    public void setDoctor_military_id(String doctor_military_id) {
        this.doctor_military_id = doctor_military_id;
    }
    /**
     * The identification and military ID fields are left out of this string, so printing a
     * MyAccount shows only the bank owner, city, branch, card number and bank name, with null for
     * any that are unset.
     */
    @Override
    public String toString() {
        return "MyAccount [doctor_bank_card_num=" + doctor_bank_card_num + ", doctor_bank_city=" + doctor_bank_city + ", doctor_bank_location=" + doctor_bank_location
                + ", doctor_bank_card_owner=" + doctor_bank_card_owner + ", doctor_bank_name=" + doctor_bank_name + "]";
    }
    
}
