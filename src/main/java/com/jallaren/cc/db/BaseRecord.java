/*
 * Holds one record's values as public mutable fields: an id and category, rule and handling codes,
 * silent and blocked flags, a timestamp, a count and three strings. They are set field by field
 * after the no-arg constructor or all at once.
 */
package com.jallaren.cc.db;

public class BaseRecord implements RecordMarker {
	/**
	 * id and category start at -1 and the strings at empty, so a record built with the no-arg
	 * constructor holds no null text until a caller assigns one.
	 */
	public long id = -1;
	public int category = -1;
	public int ruleType = 0;
	public int callHandle = 0;
	public boolean silent = false;
	public boolean blocked = false;
	public long timestamp = 0;
	public int count = 0;
	public String name = "";
	public String phoneNumber = "";
	public String reply = "";

	public BaseRecord() {
		super();
	}
	
	/**
	 * Copies each argument into the field of the same name without checks, so a null string passed
	 * here replaces the empty default.
	 */
	public BaseRecord(long id, int category, int ruleType,
			int callHandle, boolean silent, boolean blocked, long timestamp,
			int count, String name, String phoneNumber, String reply) {
		super();
		this.id = id;
		this.category = category;
		this.ruleType = ruleType;
		this.callHandle = callHandle;
		this.silent = silent;
		this.blocked = blocked;
		this.timestamp = timestamp;
		this.count = count;
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.reply = reply;
	}
}
