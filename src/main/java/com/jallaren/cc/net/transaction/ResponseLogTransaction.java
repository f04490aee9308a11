/*
 * Handles the response to command 4109 by logging the command number, passing code 0 to the
 * inherited sendMessage2 and returning 10; the response itself is not read.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

public class ResponseLogTransaction extends Transaction
{
	public ResponseLogTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}
	@Override
	int getCommand()
	{
		return 4109;
	}
	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{		
		Log.d("handlerResponseMsg", "command" + getCommand());
		sendMessage2(handler, 0);
		return 10;
	}
}
