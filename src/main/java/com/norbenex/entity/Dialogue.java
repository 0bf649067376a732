package com.norbenex.entity;

import java.io.Serializable;

/**
 * extra_type: 1 text, 2 voice, else picture. send and success are local sending state; a reply loaded
 * from the server was sent, so success starts true.
 */
public class Dialogue implements Serializable {

	private static final long serialVersionUID = 1L;
	private int extra_type;
	private boolean extra_doctor_reply;
	private String question_content;
	private String question_created;
	private String question_pic;
	private String question_smallpic;
	private String question_voice;
	private int question_voicelong;
	private String reply_content;
	private String reply_created;
	private String reply_pic;
	private String reply_smallpic;
	private String reply_voice;
	private int reply_voicelong;
	private UpLoadFile upLoadFile;
	private boolean send;
	private boolean success = true;

	public int getExtra_type() {
		return extra_type;
	}

	public void setExtra_type(int extra_type) {
		this.extra_type = extra_type;
	}

	public boolean isExtra_doctor_reply() {
		return extra_doctor_reply;
	}

	public void setExtra_doctor_reply(boolean extra_doctor_reply) {
		this.extra_doctor_reply = extra_doctor_reply;
	}

	public String getQuestion_content() {
		return question_content;
	}

	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}

	public String getQuestion_created() {
		return question_created;
	}

	public void setQuestion_created(String question_created) {
		this.question_created = question_created;
	}

	public String getQuestion_pic() {
		return question_pic;
	}

	public void setQuestion_pic(String question_pic) {
		this.question_pic = question_pic;
	}

	public String getQuestion_smallpic() {
		return question_smallpic;
	}

	public void setQuestion_smallpic(String question_smallpic) {
		this.question_smallpic = question_smallpic;
	}

	public String getQuestion_voice() {
		return question_voice;
	}

	public void setQuestion_voice(String question_voice) {
		this.question_voice = question_voice;
	}

	public int getQuestion_voicelong() {
		return question_voicelong;
	}

	public void setQuestion_voicelong(int question_voicelong) {
		this.question_voicelong = question_voicelong;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_created() {
		return reply_created;
	}

	public void setReply_created(String reply_created) {
		this.reply_created = reply_created;
	}

	public String getReply_pic() {
		return reply_pic;
	}

	public void setReply_pic(String reply_pic) {
		this.reply_pic = reply_pic;
	}

	public String getReply_smallpic() {
		return reply_smallpic;
	}

	public void setReply_smallpic(String reply_smallpic) {
		this.reply_smallpic = reply_smallpic;
	}

	public String getReply_voice() {
		return reply_voice;
	}

	public void setReply_voice(String reply_voice) {
		this.reply_voice = reply_voice;
	}

	public int getReply_voicelong() {
		return reply_voicelong;
	}

	public void setReply_voicelong(int reply_voicelong) {
		this.reply_voicelong = reply_voicelong;
	}

	public UpLoadFile getUpLoadFile() {
		return upLoadFile;
	}

	public void setUpLoadFile(UpLoadFile upLoadFile) {
		this.upLoadFile = upLoadFile;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
