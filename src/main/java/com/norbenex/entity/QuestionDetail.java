/*
 * Groups everything shown for one consultation into one serializable object: the doctor, the order
 * as a Question, the comment score, the user as a Patient and the list of Dialogue entries. It
 * only stores references, so the parts are shared with whoever set them.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	/**医生端**/
	private Doctor doctor;
	
	/**订单**/
	private Question question;
	
	/**评价评分**/
	private CommentScore comment;
	
	
	/**用户**/
	private Patient user;
	
	
	/**用户问诊**/
	private List<Dialogue> dialog;


	public CommentScore getComment() {
		return comment;
	}


	public List<Dialogue> getDialog() {
		return dialog;
	}


	public Doctor getDoctor() {
		return doctor;
	}


	public Question getQuestion() {
		return question;
	}


	public Patient getUser() {
		return user;
	}


	public void setComment(CommentScore comment) {
		this.comment = comment;
	}


	public void setDialog(List<Dialogue> dialog) {
		this.dialog = dialog;
	}


	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}


	public void setQuestion(Question question) {
		this.question = question;
	}


	public void setUser(Patient user) {
		this.user = user;
	}

}
