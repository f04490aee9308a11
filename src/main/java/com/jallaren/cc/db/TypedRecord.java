/*
 * Extends RecordBase with an int type set in its single constructor.
 */
package com.jallaren.cc.db;

public class TypedRecord extends RecordBase {
	public int type;

	public TypedRecord(String name, String number, String content,
			int position, int type, long time) {
		super(name, number, content, position, time);
		this.type = type;
	}
}
