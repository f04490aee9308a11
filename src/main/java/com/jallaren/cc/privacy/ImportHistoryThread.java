/*
 * Background thread that imports SMS and call logs for each private contact into the space's
 * counters; message 1 opens the progress dialog and message 2 reports totals.
 */
package com.jallaren.cc.privacy;

import com.jallaren.cc.db.CallRecord;

class ImportHistoryThread extends Thread {
	final PrivacySpace space;
	ImportHistoryThread(PrivacySpace s) {
		space = s;
	}

	@Override
	public void run() {
		super.run();
		space.uiHandler.sendEmptyMessage(1);
		// The loop bound comes from the list view while items come from contacts, so their sizes
		// must match.
		for (int i=0; i<space.contactList.getCount(); i++) {
			CallRecord item = (CallRecord) space.contacts.get(i);
			space.smsImportCount += space.smsDb.importPrivateSms(item.phoneNumber);
			space.callLogImportCount += space.callLogDb.importCallLogs(item.phoneNumber, space.uiHandler, 0);
		}

		space.uiHandler.sendEmptyMessage(2);
	}

}
