package com.jallaren.cloud.contact;

class ContactSyncThread extends Thread
{
	// fields ------------------------------------------------------------------
	final SyncMessageHandler owner;

	// setup & clean up --------------------------------------------------------
	ContactSyncThread(SyncMessageHandler owner)
	{
		this.owner = owner;
	}

	// implementing extends ----------------------------------------------------
	public void run()
	{
		// exportSms runs on this new thread rather than the caller's, reached through the
		// handler's owner.
		owner.owner.config.exportSms();
	}
}
