/*
 * Tag for a list item that holds its position, its selected flag and its owning adapter.
 */
package com.jallaren.cc.communi;

public class AvatarTag {
	
	final CommunicationRecordAdapter owner;
	public AvatarTag(CommunicationRecordAdapter adapter) {
		owner = adapter;
	}
	public int position;
	public boolean selected;

}
