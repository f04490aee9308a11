package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

/**
 * Command 12291 (account password change): an error message in the answer fails the request.
 */
public class Command3003Transaction extends Transaction {

	public Command3003Transaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 12291;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		// An error message fails the request (400 type 0 with the text, then 9009 with 8).
		if (netConnection.containsTag("ErrorMsg")) {
			sendMessage2(target, 0);
			return 8;
		}
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
		return 10;
	}
}
