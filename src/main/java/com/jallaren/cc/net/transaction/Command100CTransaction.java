package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.LogUtil;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Command 4108 (VIP subscription and its price): a prompt in the answer goes to the user first.
 */
public class Command100CTransaction extends Transaction {

	public Command100CTransaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 4108;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		// A price list goes to the screen (406); the task waits until the user has chosen an
		// option (OptionSelected, answered through next()) and then asks for its order.
		if (netConnection.containsTag("Option") && !netConnection.containsTag("OperationType")) {
			CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
			if (target != null && !cancelled) {
				target.sendEmptyMessage(406);
			}
			if (waitForNext() != 1) {
				return 16;
			}
			transactions.add(new Command100CTransaction(context, netConnection, target));
			return 10;
		}
		// An order names its pay channel (OperationType); the pay screens read it from
		// pendingTransfer.xml, and it stays pending until a screen takes it.
		if (netConnection.containsTag("OperationType")) {
			savePendingTransfer(data);
			new Preferences().setPendingTransfer(true);
		}
		// A prompt asks the user first (400 type 6001). An order's prompt leads to its pay screen,
		// whose end lets the task go on (next()): the user level is then checked (4103) as often
		// and as far apart as the order says.
		if (netConnection.hasAttributeValue("Message", "type", "1")
				|| netConnection.containsTag("PromptMsg")) {
			sendMessage2(target, 6001);
			if (!netConnection.containsTag("OperationType")) {
				return 10;
			}
			if (waitForNext() != 1) {
				return 16;
			}
			netConnection.values.put("CheckTimes", netConnection.getText("CheckTimes"));
			netConnection.values.put("CheckInterval", netConnection.getText("CheckInterval"));
			transactions.add(new UserLevelCheckTransaction(context, netConnection, target));
			return 10;
		}
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
		sendMessage2(target, 0);
		return 10;
	}

	private void savePendingTransfer(byte[] data) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput("pendingTransfer.xml", Context.MODE_PRIVATE);
			out.write(data);
		} catch (IOException e) {
			LogUtil.errorWithTrace(new Exception(), "pendingTransfer.xml not saved: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
