package com.jallaren;

/**
 * One new SMS as SmsObserver passes it to the service handler (message 300): name carries the
 * message body, phoneNumber the address and date the message date.
 */
public class CallLogEntry {
	public String name;
	public String phoneNumber;
	public long date;

	public CallLogEntry(String name, String phoneNumber, long date) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.date = date;
	}
}
