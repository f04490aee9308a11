package com.jallaren.cloud.contact;

class ContactSyncStopThread extends Thread
{
	// fields ------------------------------------------------------------------
	final SyncMessageHandler owner;

	// setup & clean up --------------------------------------------------------
	ContactSyncStopThread(SyncMessageHandler owner)
	{
		this.owner = owner;
	}

	// implementing extends ----------------------------------------------------
	public void run()
	{
		// exportCallLog runs on this new thread rather than the caller's, reached through the handler's
		// owner.
		owner.owner.config.exportCallLog();
	}
}
