/*
 * Holds the summary of one question consultation order: its ID, a doctor photo string, a flag
 * telling whether customer service closed it, and the order status string.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class Question implements Serializable{
	private static final long serialVersionUID = 1L;
	private String question_id;//question_id    string	问诊ID
	private String doctor_photo;//doctor_photo   string  图像
	/**
	 * Defaults to false when never set, so an object built without this value reads as not closed.
	 */
	private boolean question_query_close;//question_query_close    bool:	客服是否关闭该问诊
	private String order_question_status;//order_question_status    string	订单问诊状态
	
	public String getDoctor_photo() {
		return doctor_photo;
	}
	public String getOrder_question_status() {
		return order_question_status;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public boolean isQuestion_query_close() {
		return question_query_close;
	}
	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}
	public void setOrder_question_status(String order_question_status) {
		this.order_question_status = order_question_status;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public void setQuestion_query_close(boolean question_query_close) {
		this.question_query_close = question_query_close;
	} 
	
}
