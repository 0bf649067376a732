/*
 * Pairs an overall score with the list of individual user comments. Both are stored by reference
 * as given, and they stay null until their setters are called.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <评分评论>
 * 
 */
public class DoctorScore implements Serializable{
    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = 1L;
    private Score grade_info;//总体评分
    private List<UserScore> comment_list;//单条评论
	public List<UserScore> getComment_list() {
		return comment_list;
	}
	public Score getGrade_info() {
		return grade_info;
	}
	public void setComment_list(List<UserScore> comment_list) {
		this.comment_list = comment_list;
	}
	public void setGrade_info(Score grade_info) {
		this.grade_info = grade_info;
	}

   
}
