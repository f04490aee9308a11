/*
 * Handles a command-4106 response. A prompt (a Message tag with type 1, or a PromptMsg tag) is
 * shown and the user's answer decides whether to go on. Any other response is applied through
 * CommonHelper.applyServerResponse and finished with code 6000.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class PromptTransaction extends Transaction
{
	public PromptTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}
	
	@Override
	int getCommand()
	{
		return 4106;
	}
	
	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{
		int returnCode = 10;
	
		if (netConnection.hasAttributeValue("Message", "type", "1")
				|| netConnection.containsTag("PromptMsg") )
		{
			// The prompt goes to the screen first (400 type 6001); its answer comes through next().
			sendMessage2(handler, 6001);
			int msg = waitForNext();
			// Only answer 1 proceeds; any other answer returns 16 without sending 6000.
			if (msg == 1)
			{
				if (netConnection.getCount("SmsNumber") > 0)
				{
					sendSmsRequest(handler);
				}
				
				try
				{
					// The one-second pause falls between the SMS request and the 6000 message; an
					// interrupt just cuts it short.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
				}

				sendMessage2(handler, 6000);
			}
			else
			{
				returnCode = 16;
			}
		}
		else
		{
			CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
			sendMessage2(handler, 6000);
		}

		return returnCode;
	}

}
