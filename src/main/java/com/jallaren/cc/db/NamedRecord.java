/*
 * Extends the base record with a source string, "sys" by default, and bases equality and hashing
 * only on ApnHelper.lastChars(source, 8). Every inherited field is ignored, so two records whose
 * sources give the same value count as one in sets and maps.
 */
package com.jallaren.cc.db;

import android.content.Context;

import com.jallaren.ApnHelper;

public class NamedRecord extends BaseRecord {
	public String source = "sys";
	
	public NamedRecord() {
	}
	
	public NamedRecord(long id, int category, int ruleType,
			int callHandle, boolean silent, boolean blocked, long timestamp,
			String source, String name, int count, Context parent, String phone, String sms) {
		super(id, category, ruleType, callHandle, silent, blocked, timestamp,
				count, name, phone, sms);
		
		this.source = source;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Exact class match, so a subclass instance never equals a NamedRecord.
		if (getClass() != obj.getClass()) return false;
		NamedRecord other = (NamedRecord) obj;
		
		String mine  = ApnHelper.lastChars(this.source, 8);
		String theirs = ApnHelper.lastChars(other.source, 8);
		if (mine == null) {
			if (theirs != null)
				return false;
		} else if (!mine.equals(theirs))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		
		// Gives 31 plus the hash of the same lastChars value, or 31 alone when it is null, so
		// equal records hash alike.
		result += (ApnHelper.lastChars(source, 8) == null) ? 0 : ApnHelper.lastChars(source, 8).hashCode();
		result += prime;
		
		return result;
	}
	
	
}
