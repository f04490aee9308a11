/*
 * Holds a text with a long timestamp, set in the constructor and read through getters.
 */
package com.jallaren.cc.common;

public class TimedText {
	private String text;
	private long timestamp;

	public TimedText(String text, long timestamp) {
		this.text = text;
		this.timestamp = timestamp;
	}

	public String getText() {
		return text;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
