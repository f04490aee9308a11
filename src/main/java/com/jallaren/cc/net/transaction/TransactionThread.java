package com.jallaren.cc.net.transaction;

/**
 * The worker thread of TransactionManager.
 */
class TransactionThread extends Thread {
	final TransactionManager manager;

	TransactionThread(TransactionManager manager) {
		this.manager = manager;
		setDaemon(true);
	}

	@Override
	public void run() {
		manager.processQueue();
	}
}
