/*
 * Applies a command-4099 policy response. It stores the prompt text in AppConfig.pendingAddress
 * and hands the response to CommonHelper.applyServerResponse. The prompt is shown either through
 * ControlService or through its UI handler, and one command-4119 transaction per File tag is
 * queued in extraTransactions. msgType is static, so the last response's MsgType stays readable
 * after this returns, and AppConfig.isSmsBlocked is cleared only when no files are listed.
 */
package com.jallaren.cc.net.transaction;

import com.jallaren.cc.common.CommonHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.service.ControlService;

import java.util.ArrayList;

public class PolicyUpdateTransaction extends Transaction {

	public Preferences preferences;
	public static String msgType = null;

	public PolicyUpdateTransaction(Context context,
			LoggedXmlReader netConnection, Handler messageHandler) {
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
		preferences = new Preferences();
	}

	@Override
	int getCommand() {
		return 4099;
	}

	@Override
	int handleResponse(Handler handler, byte[] data,
			ArrayList<Transaction> extraTransactions) {


		LogUtil.debugWithTrace(new Exception(), "DBUpdate");
		
	

		// 获取提示信息
		 AppConfig.pendingAddress = netConnection.getText("Msg");
		// Falls back to the first Message value when the response has no Msg text.
		if (AppConfig.pendingAddress == null)
		{
			AppConfig.pendingAddress = netConnection.getValueAt("Message", 0);
		}
		CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);

		Intent mintent;

		msgType = netConnection.getText("MsgType");
		// MsgType 1 suppresses the prompt entirely; only the log line runs.
		if ("1".equals(msgType)) {

			LogUtil.debugWithTrace(new Exception(), "(1).equals(msgType)");
		} else {

			// While SMS is blocked and MyManager is inactive, the prompt is kept in preferences,
			// ControlService is started with isShow, and pending request -999 is cancelled;
			// otherwise the UI handler gets a what-6 message carrying the text.
			if (AppConfig.isSmsBlocked && !MyManager.isActive) {

				LogUtil.errorWithTrace(new Exception(), "set update msg ");
				preferences.setPolicyUpdPrompt(AppConfig.pendingAddress);

				mintent = new Intent(context, ControlService.class);

				mintent.putExtra("isShow", true);
				context.startService(mintent);

				NetworkRequestManager.getInstance(context).cancel(-999L);

				LogUtil.errorWithTrace(new Exception(), "isPolicyConnect:"
						+ AppConfig.isSmsBlocked);
			} else {

				LogUtil.errorWithTrace(new Exception(), "isPolicyConnect:"
						+ AppConfig.isSmsBlocked);

				Message msg = ControlService.getUiHandler().obtainMessage(
						6, 0, 0,
						AppConfig.pendingAddress);
				ControlService.getUiHandler().sendMessage(msg);

				LogUtil.debugWithTrace(new Exception(),
						"isMainActivityRunning:" + "True");
			}
			LogUtil.errorWithTrace(new Exception(), "isPolicyConnect:"
					+ AppConfig.isSmsBlocked);
			LogUtil.debugWithTrace(new Exception(), "isMainActivityRunning:"
					+ MyManager.isActive);
		}

		int count = netConnection.getCount("File");
		for (int i = 0; i < count; i++) {
			LogUtil.debugWithTrace(new Exception(), "getTagCount(File) >0");
			// Each file's length attribute is added to lastUpdateTime, so two files of 1000 and
			// 2500 add 3500 and queue two transactions; a non-numeric length makes Long.parseLong
			// throw and stops handling here.
			AppConfig.lastUpdateTime += Long.parseLong(netConnection.getAttributeAt("File", i,"length"));
			extraTransactions.add(TransactionFactory.create(context,netConnection, 4119, handler));
		}
		netConnection.values.put("DownLoadFileIndex", 0);
		// Nothing newer: the answer's messages go to the handler now, as Command1017Transaction
		// sends them after the last file.
		if (count == 0) {
			sendMessage2(handler, 0);
		}
		
		LogUtil.errorWithTrace(new Exception(), "isPolicyConnect:" + AppConfig.isSmsBlocked+" fileCnt:"+count);
		
		if(AppConfig.isSmsBlocked && count == 0)
		{
			AppConfig.isSmsBlocked = false;
		}
		return 10;
	}

}
