/*
 * Holds two mutable strings, first and second, both null until they are set.
 */
package com.norbenex.model;

public class StringPair {
	private String first;
	private String second;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

}
