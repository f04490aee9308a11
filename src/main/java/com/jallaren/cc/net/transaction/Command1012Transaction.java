package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Command 4114 (number-region data): an answer carrying segment data is stored whole as the "itp"
 * file and the handler gets 415, which starts ItpXmlParseThread on it; any other answer passes
 * its messages on as 400 (type 0).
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
		if (data != null && (netConnection.containsTag("NumSegs") || netConnection.containsTag("NumSeg"))) {
			try {
				FileOutputStream out = context.openFileOutput("itp", Context.MODE_PRIVATE);
				out.write(data);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				return 8;
			}
			if (target != null && !cancelled) {
				target.sendEmptyMessage(415);
			}
			return 10;
		}
		sendMessage2(target, 0);
		return 10;
	}
}
