/*
 * Runnable that reloads the privacy space's contact list when run.
 */
package com.jallaren.cc.privacy;

class PrivacySpaceRefreshRunnable implements Runnable {
	final PrivacySpace space;
	PrivacySpaceRefreshRunnable(PrivacySpace s) {
		space = s;
	}
	
	@Override
	public void run() {
		space.reloadContacts();
	}
}
