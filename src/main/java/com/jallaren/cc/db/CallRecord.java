/*
 * Holds one call-log or SMS entry on top of CallLogGroup, and each constructor fills a different
 * subset of fields. Equality and hashing use only phoneNumber. Records with the same number
 * therefore collapse to one entry in a set or map, whatever their other fields. Two records with
 * null numbers are equal.
 */
package com.jallaren.cc.db;

public class CallRecord extends CallLogGroup {

	public String content;
	public String name;
	public String location;
	public int callType;
	public long smsId;

	public String body;
	public long threadId;
	public int sendState = 0;
	public int readState;

	public int position;
	public int spamType;

	public int ruleType;

	public int groupId;

	public int sceneId;

	/**
	 * The private contact's photo_id and passwordid columns (the password row it belongs to).
	 */
	public int photoId;
	public long passwordId;

	/**
	 * Maps type to spamType and mode to sceneId. The parent's no-argument constructor runs, so
	 * phoneNumber is set here directly.
	 */
	public CallRecord(String name, String number, int ruleType, int type,
			int mode) {
		this.name = name;
		phoneNumber = number;
		this.ruleType = ruleType;
		this.spamType = type;
		sceneId = mode;
	}

	/**
	 * Sets phoneNumber again after super(number), so the field holds number whatever the parent
	 * constructor does with it.
	 */
	public CallRecord(String number) {
		super(number);
		phoneNumber = number;
	}

	/**
	 * Parameter names do not match their targets: position goes to callType, isRead to type and
	 * type to state.
	 */
	public CallRecord(int id, String name, long date, String location,
			int position, int isRead, int type) {
		this.id = id;
		this.name = name;
		lastTime = date;
		this.location = location;
		callType = position;
		this.type = isRead;
		state = type;
	}

	/**
	 * Here isRead goes to readState and type to type, unlike the constructor above.
	 */
	public CallRecord(int id, String name, long date, int position,
			int isRead, int type, int state, int spamType, String body) {
		this.id = id;
		this.name = name;
		lastTime = date;
		callType = position;
		readState = isRead;
		this.type = type;
		this.state = state;
		this.spamType = spamType;
		this.body = body;
	}

	public CallRecord(int id, String name, long date, String location,
			int position, int type, int mode, int spamType, String body) {
		this.id = id;
		this.name = name;
		lastTime = date;
		this.location = location;
		callType = position;
		this.type = type;
		state = mode;
		this.spamType = spamType;
		this.body = body;
	}

	/**
	 * isRead goes to callType, type to ruleType and group to groupId.
	 */
	public CallRecord(long smsId, String name, int isRead, String number,
			int type, String location, long date, int group) {
		this.smsId = smsId;
		this.name = name;
		callType = isRead;
		phoneNumber = number;
		ruleType = type;
		this.location = location;
		lastTime = date;
		groupId = group;
	}

	public CallRecord(String name, int isRead, String number, int type,
			String location, long date, int group) {
		this.name = name;
		callType = isRead;
		phoneNumber = number;
		ruleType = type;
		this.location = location;
		lastTime = date;
		groupId = group;
	}

	public CallRecord(int id, String number, int position, int isRead,
			long date) {
		this.id = id;
		phoneNumber = number;
		callType = position;
		readState = isRead;
		lastTime = date;
	}

	public long getDate() {
		return lastTime;
	}

	public void setGroupId(int id) {
		groupId = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setName(String callName) {
		name = callName;
	}

	public void setRuleType(int type) {
		ruleType = type;
	}

	public CallRecord() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallRecord other = (CallRecord) obj;
		if (phoneNumber == null) {
			if (other.phoneNumber != null)
				return false;
		} else if (!phoneNumber.equals(other.phoneNumber))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return 31 + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
	}

	@Override
	public String toString() {
		return "name:" + name + ",phone:" + phoneNumber + ", callOrSms:"
				+ state;
	}

}
