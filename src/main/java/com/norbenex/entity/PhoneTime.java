/*
 * Holds a doctor's phone-consultation availability: a flag telling whether the schedule repeats
 * weekly or applies once, and a map from a string key to a list of time strings.
 */
package com.norbenex.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PhoneTime implements Serializable{
	private static final long serialVersionUID = 1L;
	private boolean doctor_cycle_by_week; // 周期状态 true 循环 false
											// 一次性
	private Map<String, List<String>> doctor_periods; // 时间

	public Map<String, List<String>> getDoctor_periods() {
		return doctor_periods;
	}

	public boolean isDoctor_cycle_by_week() {
		return doctor_cycle_by_week;
	}

	public void setDoctor_cycle_by_week(boolean doctor_cycle_by_week) {
		this.doctor_cycle_by_week = doctor_cycle_by_week;
	}

	public void setDoctor_periods(Map<String, List<String>> doctor_periods) {
		this.doctor_periods = doctor_periods;
	}

	/**
	 * Prints the flag and the map through the map's own toString, so a null map shows as null.
	 */
	@Override
	public String toString() {
		return "PhoneTime [doctor_cycle_by_week=" + doctor_cycle_by_week
				+ ", doctor_periods=" + doctor_periods + "]";
	}

}
