/*
 * Describes one activity shown to the doctor: its title, thumbnail, name, two URLs, join status
 * and whether applying is allowed. Each field has one plain getter and setter with no checks.
 */
package com.norbenex.entity;

import java.io.Serializable;

/**
 * <活动>
 * 
 */
public class MoveMent implements Serializable {

    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;

    private String movement_title;//活动标题,如"找专家有补贴"

    private String movement_thumbnail;//缩略图,显示在首页的图片

    /**
     * An unset status is null, not the empty string that these comments list, so a check for the
     * not-joined case must handle both null and "".
     */
    private String movement_status; //"": 未参加, "verify": 审核中, "quoted": 审核通过, "rejected": 审核失败

    /**
     * Defaults to false, so an activity whose flag was never set counts as one that cannot be
     * applied for.
     */
    private boolean extra_is_join; //是否可以申请活动,false表示不可以申请

    private String movement_name;

    /**
     * Both URLs are kept as plain Strings and are neither parsed nor validated here.
     */
    private String movement_intro_url;

    private String movement_quota_url;

    public String getMovement_intro_url() {
        return movement_intro_url;
    }
    public String getMovement_name() {
        return movement_name;
    }
    public String getMovement_quota_url() {
        return movement_quota_url;
    }
    public String getMovement_status() {
        return movement_status;
    }
    public String getMovement_thumbnail() {
        return movement_thumbnail;
    }
    public String getMovement_title() {
        return movement_title;
    }

    public boolean isExtra_is_join() {
        return extra_is_join;
    }

    public void setExtra_is_join(boolean extra_is_join) {
        this.extra_is_join = extra_is_join;
    }

    public void setMovement_intro_url(String movement_intro_url) {
        this.movement_intro_url = movement_intro_url;
    }

    public void setMovement_name(String movement_name) {
        this.movement_name = movement_name;
    }

    public void setMovement_quota_url(String movement_quota_url) {
        this.movement_quota_url = movement_quota_url;
    }

    public void setMovement_status(String movement_status) {
        this.movement_status = movement_status;
    }

    public void setMovement_thumbnail(String movement_thumbnail) {
        this.movement_thumbnail = movement_thumbnail;
    }

    public void setMovement_title(String movement_title) {
        this.movement_title = movement_title;
    }
}
