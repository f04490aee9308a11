/*
 * Background thread that waits one second, then has the space process its import intent; an
 * interrupt during the wait skips the import.
 */
package com.jallaren.cc.privacy;

class DelayedRefreshThread extends Thread {
	final PrivacySpace space;
	DelayedRefreshThread(PrivacySpace s) {
		space = s;
	}
	
	@Override
	public void run(){
		try {
			Thread.sleep(1000l);
			space.handleImportIntent();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
