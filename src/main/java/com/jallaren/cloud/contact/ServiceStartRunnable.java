/*
 * Runnable that calls showAutoTipPopup on the owner of the CancelButtonListener it wraps.
 */
package com.jallaren.cloud.contact;

class ServiceStartRunnable implements Runnable {
	final CancelButtonListener exportWorker;

	ServiceStartRunnable(CancelButtonListener exportWorker) {
		this.exportWorker = exportWorker;
	}

	public void run() {
		exportWorker.owner.showAutoTipPopup();
	}
}
