/*
 * Holds one system message: its ID, creation time and content as strings, plus a read flag that
 * starts false until setMessage_is_read(true) is called.
 */
package com.norbenex.entity;

import java.io.Serializable;

/**
 * 系统消息
 *
 */
public class SystemMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	private String message_id;//string	消息ID
	/**
	 * Kept as the string received; no date parsing happens here.
	 */
	private String message_created;//string	消息创建时间
	private String message_content;//string	消息内容
	/**
	 * Primitive, so unlike the string fields it can never be null.
	 */
	private boolean message_is_read;//bool	是否已读
	public String getMessage_content() {
		return message_content;
	}
	public String getMessage_created() {
		return message_created;
	}
	public String getMessage_id() {
		return message_id;
	}
	public boolean isMessage_is_read() {
		return message_is_read;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public void setMessage_created(String message_created) {
		this.message_created = message_created;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public void setMessage_is_read(boolean message_is_read) {
		this.message_is_read = message_is_read;
	}
	
}
