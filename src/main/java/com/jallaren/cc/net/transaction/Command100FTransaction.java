package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

/**
 * Command 4111 (ending the VIP subscription): a prompt in the answer goes to the user first.
 */
public class Command100FTransaction extends Transaction {

	public Command100FTransaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 4111;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		// A prompt asks the user first (400 type 6001, answered through next()); otherwise the
		// answer's settings are applied and its messages go to the handler as 400 (type 0).
		if (netConnection.hasAttributeValue("Message", "type", "1")
				|| netConnection.containsTag("PromptMsg")) {
			sendMessage2(target, 6001);
			return 10;
		}
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
		sendMessage2(target, 0);
		return 10;
	}
}
