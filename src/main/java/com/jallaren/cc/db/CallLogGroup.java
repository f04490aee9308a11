/*
 * Summary of one number's calls in a grouped list, filled by CallLogDao.loadGroupedCallLogs.
 * Equality and hashing depend only on normalizedNumber, so List.contains and indexOf find the
 * group for a number key whatever its other fields hold. An instance built with
 * CallLogGroup(String) serves as a lookup probe.
 */
package com.jallaren.cc.db;

public class CallLogGroup implements RecordMarker {
	public long lastTime = 0;
	public int id;
	public int callCount;
	public String phoneNumber;
	public String stateName;
	public int type;
	public String normalizedNumber;
	public int read;
	public int state;

	public CallLogGroup() {
	}

	public CallLogGroup(int id2, String phoneNumber2, long date, int type2, int read2,
			int callCount2, int state2, String stateName2, String normalizedNumber) {
		id = id2;
		phoneNumber = phoneNumber2;
		lastTime = date;
		type = type2;
		read = read2;
		callCount = callCount2;
		state = state2;
		stateName = stateName2;
		this.normalizedNumber = normalizedNumber;
	}

	public CallLogGroup(String num) {
		super();
		normalizedNumber = num;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallLogGroup other = (CallLogGroup) obj;
		if (normalizedNumber == null) {
			if (other.normalizedNumber != null)
				return false;
		} else if (!normalizedNumber.equals(other.normalizedNumber))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		// 31 plus the key's hash, or 31 when the key is null. Equal keys therefore give equal
		// hashes, as equals requires.
		result = prime + ((normalizedNumber == null) ? 0 : normalizedNumber.hashCode());
		return result;
	}

}
