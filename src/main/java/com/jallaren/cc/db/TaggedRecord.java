/*
 * Extends RecordBase with an int type and a string tag, set alongside the base fields in one
 * constructor.
 */
package com.jallaren.cc.db;

public class TaggedRecord extends RecordBase {
	public int type;
	public String tag;

	public TaggedRecord(String name, String number, String content,
			int position, int type, String tag, long time) {
		super(name, number, content, position, time);
		this.type = type;
		this.tag = tag;
	}

}
