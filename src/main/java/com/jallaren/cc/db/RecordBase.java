package com.jallaren.cc.db;

/**
 * One SMS or call row as the backup export writes it: name and number of the other party, time as
 * Timestamp text ("yyyy-mm-dd hh:mm:ss.f"), date in milliseconds, and sourceType (the SMS folder
 * type, or for a call the call type).
 */
public class RecordBase {
	public String name;
	public String number;
	public String time;
	public int sourceType;
	public long date;

	public RecordBase(String name, String number, String time, int sourceType, long date) {
		this.name = name;
		this.number = number;
		this.time = time;
		this.sourceType = sourceType;
		this.date = date;
	}
}
