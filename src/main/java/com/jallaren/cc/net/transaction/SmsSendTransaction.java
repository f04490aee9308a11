/*
 * Applies a command-4102 response. When the response lists an SmsNumber, the user may be asked
 * first, and the reader is then passed to the handler as a what-400 message with arg1 4102 and
 * arg2 3.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class SmsSendTransaction extends Transaction
{
	public SmsSendTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}

	@Override
	int getCommand()
	{
		return 4102;
	}

	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{
		int returnCode = 10;
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);

		if (netConnection.containsTag("SmsNumber"))
		{
			if (netConnection.containsTag("Prompt"))
			{
				sendMessage2(handler, 6001);
				int msg = waitForNext();
				// Any answer but 1 returns 16 and skips both the what-400 message and the final
				// code 0.
				if (msg != 1)
				{
					return 16;
				}
			}
			handler.sendMessage(handler.obtainMessage(400, getCommand(), 3, netConnection));
		}
		sendMessage2(handler, 0);
		return returnCode;
	}
}
