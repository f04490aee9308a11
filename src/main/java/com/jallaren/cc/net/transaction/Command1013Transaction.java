package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Command 4115 (region file download): one request per Module of the 4114 answer, the one at
 * "module_index". The answer is the file itself; the files are stored back to back in "itp" (the
 * first one starts it anew), where ItpXmlParseThread reads them. After the last one the handler
 * gets 415, which starts that thread.
 */
public class Command1013Transaction extends Transaction {

	public Command1013Transaction(Context context, LoggedXmlReader data, Handler handler) {
		setContext(context);
		setNetConnection(data);
		setHandler(handler);
	}

	@Override
	int getCommand() {
		return 4115;
	}

	@Override
	int handleResponse(Handler target, byte[] data, ArrayList<Transaction> transactions) {
		int index = netConnection.values.getAsInteger("module_index");
		try {
			FileOutputStream out = context.openFileOutput("itp",
					index == 0 ? Context.MODE_PRIVATE : Context.MODE_APPEND);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			sendStringMessage(target, context.getString(R.string.SEND_RECEIVE_ERROR));
			return 8;
		}
		index++;
		netConnection.values.put("module_index", index);
		if (index >= netConnection.getCount("Module") && target != null && !cancelled) {
			target.sendEmptyMessage(415);
		}
		return 10;
	}
}
