package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;

/**
 * Command 4119 (file information): applies the answer and passes its messages on.
 */
public class Command1017Transaction extends Transaction {

	public Command1017Transaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 4119;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		// The answer's settings are applied; its messages go to the handler as 400 (type 0).
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
		sendMessage2(target, 0);
		return 10;
	}
}
