/*
 * Refreshes the SMS filter from files in the app's files directory. It imports and deletes
 * BlackWhiteListDB, then under SMSFilter.lock rebuilds the filter from TrashSMSDB and sets the
 * policy update message. Only after the lock is released does it delete TrashSMSDB, clear the
 * out-of-date flag and send message 0x05 to the handler if one is set.
 */
package com.jallaren.callcontrol;

import android.os.Message;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.SMSFilter;

class SmsFilterUpdateThread extends Thread {
	final ResourceUpdateThread holder;

	SmsFilterUpdateThread(ResourceUpdateThread updateThread) {
		holder = updateThread;
	}

	public void run() {
		holder.importPublicSmsFile("BlackWhiteListDB");

		LogUtil.debugWithTrace(new Exception(), "Update Public SmsList...");
		holder.context.deleteFile("BlackWhiteListDB");
		LogUtil.debugWithTrace(new Exception(), "Delete File...");
		LogUtil.debug("********context.getFilesDir().getAbsolutePath()Value.TrashSMSDB_FILENAME***********"+holder.context.getFilesDir().getAbsolutePath()
				+ "/TrashSMSDB");
		synchronized (SMSFilter.lock) {
		// Both paths are passed as zero-terminated ASCII, the second being the files directory
		// itself with a trailing slash.
		SMSFilter.updateFromFile(ApnHelper.toAsciiZeroTerminated(holder.context.getFilesDir().getAbsolutePath()
				+ "/TrashSMSDB"),ApnHelper.toAsciiZeroTerminated(holder.context.getFilesDir().getAbsolutePath() + "/"));
		LogUtil.debugWithTrace(new Exception(), "Update From File...");
		LogUtil.errorWithTrace(new Exception(), " isBackgroundRun :" + holder.blackWhiteUpdated);
		// After a list update, an active MyManager gets an empty message and a 0x05 here, then
		// another 0x05 after the lock; otherwise pendingAddress is stored as the message.
		if (holder.blackWhiteUpdated) {
			if (MyManager.isActive) {
				holder.preferences.setPolicyUpdMsg("");
				Message msg5 = new Message();
				msg5.what = 0x05;
				holder.handler.sendMessage(msg5);
				LogUtil.errorWithTrace(new Exception(), " set policy ");
			} else {
				holder
						.preferences
						.setPolicyUpdMsg(AppConfig.pendingAddress);
				LogUtil.errorWithTrace(new Exception(), " set policy ");
			}
			if (AppConfig.isSmsBlocked) {
				AppConfig.isSmsBlocked = false;
			}
		} else {
			holder.preferences.setPolicyUpdMsg("");
			LogUtil.errorWithTrace(new Exception(), " set policy ");
		}
		}
		holder.context.deleteFile("TrashSMSDB");
		LogUtil.debugWithTrace(new Exception(),
				"mPref.setSMSFilterOutDate(false)");
		holder.preferences.setSMSFilterOutDate(false);
		if (holder.handler != null) {
			Message msg5 = new Message();
			msg5.what = 0x05;
			holder.handler.sendMessage(msg5);
		}
	}
}
