/*
 * Handles command 12289; the constructor stores context, reader and handler as the other
 * transactions here do, and handleResponse ignores both data and extraTransactions.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

/*
 * Accepts the response without further action.
 */
public class NoOpTransaction extends Transaction
{
	public NoOpTransaction(Context context, LoggedXmlReader netConnection, Handler messageHandler)
	{
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
	}
	
	@Override
	int getCommand()
	{
		return 12289;
	}
	
	@Override
	int handleResponse(Handler handler, byte[] data, ArrayList<Transaction> extraTransactions)
	{
		// Returns 10, the value the other handlers here return on completion.
		return 10;
	}
}
