/*
 * Handler for a ContactBackupController. It turns message 400 errors into arg1 37 messages on
 * errorHandler. For message 9009 it reports arg1 through sendError or starts an
 * SmsCallBackupRunnable, with owner.mode serving as a step counter.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * 处理联系人备份、恢复、同步的消息
 */
class ContactTransferHandler extends Handler
{
	/*
	 * An external field
	 */
	final ContactBackupController owner;
	
	ContactTransferHandler(ContactBackupController main)
	{
		owner = main;
	}
	
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 400:
			
			// After any message 400 the controller's progressHandler is null.
			if (owner.progressHandler != null)
			{
				owner.progressHandler = null;
			}
			
			if (msg.arg2 == 0)
			{
				Vector vector = (Vector) msg.obj;
				 
				String errorMessage = (vector.get(0)).toString();
				
				Message sendMessage = new Message();
			    sendMessage.arg1 = 37;
			    sendMessage.obj = errorMessage;
			        
			    owner.errorHandler.sendMessage(sendMessage);
			}
			break;
			
		case 9009:

			if (!owner.active)
			{
				if ((owner.backupType & 4) > 0 
		                || (owner.backupType & 8) > 0)
				{
					// Mode 2 is checked before mode 1. A message in mode 2 reports and moves to 3.
					// A message in mode 1 moves to 2 and starts the runnable with arg1, without
					// also reporting in the same call.
					if (owner.mode == 2)
					{
						owner.sendError(msg.arg1);
					
						owner.mode++;
					}
					
					if (owner.mode == 1)
					{
						owner.mode++;
						
						final int errorId = msg.arg1;
						
						Thread backupThread = new Thread(new SmsCallBackupRunnable(this, errorId));
						backupThread.start();
					}
				}
				else
				{
					owner.sendError(msg.arg1);
				}
			}
			else
			{
				// While the controller is active, only arg1 0x0010 is reported.
				if (msg.arg1 == 0x0010)
				{
					owner.sendError(msg.arg1);
				}
			}
			
			break;
		}
	}
}
