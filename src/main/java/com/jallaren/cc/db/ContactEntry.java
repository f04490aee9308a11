package com.jallaren.cc.db;

/**
 * One phone contact number in CallSmsStore's cache: the contact's id, the number and the name
 * shown for it.
 */
class ContactEntry {
	int contactId;
	String number;
	String displayName;

	ContactEntry(int contactId, String number, String displayName) {
		this.contactId = contactId;
		this.number = number;
		this.displayName = displayName;
	}
}
