/*
 * Plain holder for one call-log row: record ID, call type, number, duration, date, count, state
 * and label, all set by the constructor.
 */
package com.jallaren.cc.db;

public class CallLogEntry
{
	public long recordId;
	public int type;
	public String number;
	public int duration;
	public long date;
	public int count;
	public int state;
	public String label;
	
	public CallLogEntry(long recordId, int type, int count, int duration, long date,
			String number, int state, String label)
	{
		this.recordId = recordId;
		this.type = type;
		this.number = number;
		this.duration = duration;
		this.date = date;
		this.count = count;
		this.state = state;
		this.label = label;
	}
}
