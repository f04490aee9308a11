/*
 * Shows the first ErrorMsg value from a command-8196 response as a what-12, arg1-37 message;
 * handleResponse returns 10 whether or not anything was sent.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;
import java.util.Vector;

public class ErrorMsgTransaction extends Transaction
{
	public ErrorMsgTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setNetConnection(netConnection);
		setContext(context);
		setHandler(messageHandler);
	}
	
	@Override
	int getCommand()
	{
		return 8196;
	}
	
	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{		
		Log.d("handlerResponseMsg", "command" + getCommand());
		showError(handler);
		return 10;
	}
	
	private void showError(Handler handler)
	{
		Vector<String> messages = null;
		Log.d("*************", "sendMessage");
		if (netConnection.containsTag("ErrorMsg"))
		{
			messages = netConnection.getValues("ErrorMsg");
		}
		// Nothing is sent when the handler is null or the response has no ErrorMsg tag or no
		// values under it.
		if (handler != null && messages != null && messages.size() != 0)
		{
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 37;
			msg.obj = messages.elementAt(0);
			handler.sendMessage(msg);
		}
	}
}
