/*
 * Submits request 8194 built from owner.requestParams, with replies going to mainHandler. A
 * returned id of 8 posts message 6011, arg1 36, with the send/receive error text.
 */
package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;

class SyncSendRetryTask implements Runnable
{
	/*
	 * An external field
	 */
	final ContactBackup owner;
	
	SyncSendRetryTask(ContactBackup main)
	{
		owner = main;
	}

	public void run()
	{
		owner.requestId = owner.networkClient.submit(8194, owner.mainHandler, owner.requestParams, false);

		if (owner.requestId == 8)
		{
			owner.handler.sendMessage(owner.handler.obtainMessage(6011, 36,
					0, owner.context.getString(R.string.SEND_RECEIVE_ERROR)));
		}
	}
}
