package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Command 4119 (policy file download): one request per File of the 4099 answer. The answer is the
 * file itself, saved under the name XmlRequestBuilder put in "DownLoadFileName". After the last
 * file "DBUpdateSuccess" is set, the answer's settings are applied and the policy answer's
 * messages go to the handler as 400 (type 0).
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
		String name = netConnection.values.getAsString("DownLoadFileName");
		if (name == null || data == null) {
			sendStringMessage(target, context.getString(R.string.SEND_RECEIVE_ERROR));
			return 8;
		}
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			sendStringMessage(target, context.getString(R.string.SEND_RECEIVE_ERROR));
			return 8;
		}
		if (!netConnection.hasAttribute("File", "path")) {
			netConnection.values.put("DBUpdateSuccess", "1");
			CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
			sendMessage2(target, 0);
		}
		return 10;
	}
}
