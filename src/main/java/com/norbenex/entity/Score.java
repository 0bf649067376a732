/*
 * Holds average rating scores as strings: speed, attitude, effect and an overall grade average.
 * Values are stored exactly as set, with no range check or computation of the overall figure from
 * the other three.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class Score implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization matching across builds until the fields
	 * change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String extra_speed_average;// extra_speed_average string 速度平均分数
	private String extra_attitude_average;// extra_attitude_average string
											// 态度平均分数
	private String extra_effect_average;// extra_effect_average string 效果平均分数
	private String extra_grade_average;// extra_grade_average string 总平均分数

	public String getExtra_attitude_average() {
		return extra_attitude_average;
	}

	public String getExtra_effect_average() {
		return extra_effect_average;
	}

	public String getExtra_grade_average() {
		return extra_grade_average;
	}

	public String getExtra_speed_average() {
		return extra_speed_average;
	}

	public void setExtra_attitude_average(String extra_attitude_average) {
		this.extra_attitude_average = extra_attitude_average;
	}

	public void setExtra_effect_average(String extra_effect_average) {
		this.extra_effect_average = extra_effect_average;
	}

	public void setExtra_grade_average(String extra_grade_average) {
		this.extra_grade_average = extra_grade_average;
	}

	public void setExtra_speed_average(String extra_speed_average) {
		this.extra_speed_average = extra_speed_average;
	}

	/**
	 * Prints all four averages in declaration order, showing null for any that was never set.
	 */
	@Override
	public String toString() {
		return "Score [extra_speed_average=" + extra_speed_average
				+ ", extra_attitude_average=" + extra_attitude_average
				+ ", extra_effect_average=" + extra_effect_average
				+ ", extra_grade_average=" + extra_grade_average + "]";
	}

}
