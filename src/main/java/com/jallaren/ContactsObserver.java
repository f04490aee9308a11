/*
 * Watches the contacts provider and, on each change, reschedules the helper's refresh task on the
 * handler to run 2 seconds after the latest change.
 */
package com.jallaren;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {
	private Handler handler;
	final ContactsHelper contacts;

	public ContactsObserver(ContactsHelper contacts, Handler h) {
		super(h);
		this.contacts = contacts;
		this.handler = h;
	}

	@Override
	public void onChange(boolean selfChange) {
		// debounce bursts of changes into one refresh
		handler.removeCallbacks(contacts.refreshTask);
		handler.postDelayed(contacts.refreshTask, 2000);
	}
}
