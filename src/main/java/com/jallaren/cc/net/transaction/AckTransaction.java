/*
 * Handles the response to command 4110 by passing code 0 to the inherited sendMessage2 and
 * returning 10; the response body itself is never read.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class AckTransaction extends Transaction
{
	public AckTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}

	@Override
	int getCommand()
	{
		return 4110;
	}

	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{
		sendMessage2(handler, 0);

		return 10;
	}
	
}
