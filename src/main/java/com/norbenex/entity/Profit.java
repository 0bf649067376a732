/*
 * Holds income summary figures for one month and year, keeping the month, the year and the year's
 * running totals for paid question consultations and for phone consultations, all as strings with
 * no parsing.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class Profit implements Serializable {
	private static final long serialVersionUID = 1L;

	/****月****/
	private String income_month_month;
	/***年***/
	private String extra_year;
	/*今年累计付费问诊总收益*/
	private String extra_total_question_income;
	/**今年累计电话咨询总收益*/
	private String extra_total_dial_income;
	/**
	 * Totals come back as the stored strings, so summing or comparing them needs parsing by the
	 * caller.
	 */
	public String getExtra_total_dial_income() {
		return extra_total_dial_income;
	}
	public String getExtra_total_question_income() {
		return extra_total_question_income;
	}
	public String getExtra_year() {
		return extra_year;
	}
	public String getIncome_month_month() {
		return income_month_month;
	}
	public void setExtra_total_dial_income(String extra_total_dial_income) {
		this.extra_total_dial_income = extra_total_dial_income;
	}
	public void setExtra_total_question_income(String extra_total_question_income) {
		this.extra_total_question_income = extra_total_question_income;
	}
	public void setExtra_year(String extra_year) {
		this.extra_year = extra_year;
	}
	public void setIncome_month_month(String income_month_month) {
		this.income_month_month = income_month_month;
	}
	/**
	 * Lists all four fields in declaration order, printing each exactly as stored and null for any
	 * never set.
	 */
	@Override
	public String toString() {
		return "Profit [income_month_month=" + income_month_month
				+ ", extra_year=" + extra_year
				+ ", extra_total_question_income="
				+ extra_total_question_income + ", extra_total_dial_income="
				+ extra_total_dial_income + "]";
	}

}
