package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

/**
 * Command 4114 (number-region data): an answer listing region files (Module name, version,
 * filePath) queues one 4115 request per Module, from "module_index" 0; a prompt in it asks the
 * user first (400 type 6001, answered through next()). The handler gets 414 as the downloads
 * start. An answer without Modules passes its messages on as 400 (type 0).
 */
public class Command1012Transaction extends Transaction {

	public Command1012Transaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 4114;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		int count = netConnection.getCount("Module");
		if (count == 0) {
			sendMessage2(target, 0);
			return 10;
		}
		if (netConnection.hasAttributeValue("Message", "type", "1")
				|| netConnection.containsTag("PromptMsg")) {
			sendMessage2(target, 6001);
			if (waitForNext() != 1) {
				return 16;
			}
		}
		netConnection.values.put("module_index", 0);
		for (int i = 0; i < count; i++) {
			transactions.add(TransactionFactory.create(context, netConnection, 4115, target));
		}
		if (target != null && !cancelled) {
			target.sendEmptyMessage(414);
		}
		return 10;
	}
}
