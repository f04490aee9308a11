package com.jallaren.cloud.contact;

import com.jallaren.LogUtil;

/**
 * Builds a BlackWhiteListExportThread from the owner's fields and starts it. It is stored in
 * owner.syncDataHolder, so the owner keeps a reference.
 */
class SyncStarter implements Runnable {
	SyncStarter(VCardExportThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.syncDataHolder = new BlackWhiteListExportThread(owner.context,
				owner.privateDataFile, owner.uiHandler, owner.resultHandler);
		LogUtil.debug(owner.syncDataHolder.toString());
		owner.syncDataHolder.start();
	}

	final VCardExportThread owner;
}
