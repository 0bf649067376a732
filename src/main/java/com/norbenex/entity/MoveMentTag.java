/*
 * Holds the text and the two colours for one tag label. The colours are stored as raw Strings and
 * are not parsed here, so their format is whatever the supplier provides.
 */
package com.norbenex.entity;

import java.io.Serializable;

/**
 * <活动标签>
 * 
 */
public class MoveMentTag implements Serializable {
    
    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    private String tag_text;    //标签文字,如"免费咨询"
    
    private String bg_color;//背景颜色
    
    private String text_color;//文字颜色

    public String getBg_color() {
        return bg_color;
    }
    public String getTag_text() {
        return tag_text;
    }
    public String getText_color() {
        return text_color;
    }
    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }
    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

}
