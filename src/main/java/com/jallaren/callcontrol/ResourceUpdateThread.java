/*
 * Background worker run after a resource update response. It starts a SmsFilterUpdateThread, saves
 * module versions from the response into preferences, and trims SMS groups 2 and 3 when the
 * response has extra info. importPublicSmsFile reads a local file, decrypts and decompresses it
 * with NqCrypto, parses it into records and applies them to the public white and black groups in
 * ContactDb.
 */
package com.jallaren.callcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.jallaren.LogUtil;
import com.jallaren.Record;
import com.jallaren.ThemeParser;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ResourceUpdateThread extends Thread {

	private SmsDB smsDb;

	public Preferences preferences;

	private LoggedXmlReader response;
	/**
	 * Decides whether run stores the version of module 2; the handler passes false.
	 */
	boolean blackWhiteUpdated = false; 

	Handler handler;

	Context context;

	public ResourceUpdateThread(Context apContext, SmsDB apSmsDb,
			Preferences apPreferences, LoggedXmlReader aResponse,
			Handler aHandler, boolean abUpdate) {
		this.context = apContext;
		this.smsDb = apSmsDb;
		this.preferences = apPreferences;
		this.response = aResponse;
		this.handler = aHandler;
		blackWhiteUpdated = abUpdate;
	}

	/**
	 * A missing file, a read error or an unsupported charset makes the method return without
	 * touching the database.
	 */
	final void importPublicSmsFile(String filename) {
		LogUtil.debugWithTrace(new Exception(), "Update Public SmsList...");
		String fileConent = "";
		try {
			FileInputStream fis = context.openFileInput(filename);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int ch = 0;
			try {
				// Copies the file one byte at a time until read returns -1 at the end of the
				// stream.
				while (true) {
					ch = fis.read();
					if (ch != -1) {
						os.write((byte) ch);
					} else {
						break;
					}
				}
				fis.close();
			} catch (IOException exception) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
				return;
			}

			byte[] buffer = os.toByteArray();
			byte[] buffer2 = NqCrypto.NqDecryptAndUncompress(buffer);

			try {
				fileConent = new String(buffer2, "utf-8");
			} catch (UnsupportedEncodingException ex) {
				return;
			}

		} catch (FileNotFoundException e) {
			return;
		}

		int count = 0;
		ContactDb contactDb = ContactDb.getInstance();
		ContentValues ctvl = new ContentValues();
		// Each record gives key, value and label, which are used as list name, phone number and
		// status.
		ArrayList<Record> dataList = ThemeParser.parse(fileConent);
		try {
			for (count = 0; count < dataList.size(); count++) {
				// group starts at 15. A key other than PubWhite or PubBlack still deletes from
				// group 15, but ctvl then has no groupid for the insert.
				int group = 15;
				String key = null;
				String phone = null;
				String status = null;
				key = dataList.get(count).getKey();
				phone = dataList.get(count).getValue();
				status = dataList.get(count).getLabel();
				// ctvl is reused for every record, so it is cleared first to drop the previous
				// record's values.
				ctvl.clear();

				if (key.equals("PubWhite")) {
					group = 15;
					ctvl.put("groupid", 15);
				} else if (key.equals("PubBlack")) {
					group = 14;
					ctvl.put("groupid", 14);
				}

				// indexOf > 0 needs the marker after the first character: "x-1" matches but "-1"
				// alone does not. A -1 status deletes the number and inserts it again, and -0 only
				// deletes; "-1" is checked first.
				if (status.indexOf("-1") > 0) {
					contactDb.delete(group, 2, phone);
					ctvl.put("phonenumber", phone);
					contactDb.insert(ctvl);
				} else if (status.indexOf("-0") > 0) {
					contactDb.delete(group, 2, phone);
				}
			}
		} catch (Throwable e) {
			
			throw e;
		}
	}

	@Override
	public void run() {
		// The filter update thread is started first and runs alongside the version saving below;
		// nothing waits for it.
		new SmsFilterUpdateThread(this).start();

		for (int i = 0; i < response.getCount("Module"); i++) {
			String id = response.getAttributeAt("Module", i, "id");
			LogUtil.errorWithTrace(new Exception(), " save file");
			// Module id 1 always updates the trash SMS version, id 2 only when blackWhiteUpdated
			// is set, and other ids are only logged.
			if ("1".equals(id)) {
				preferences.setTrashSmsVersion(response.getAttributeAt("Module", i, "version"));
			} else if ("2".equals(id) && blackWhiteUpdated) {
				preferences.setBlackWhiteListVersion(response.getAttributeAt("Module", i, "version"));
			}
			LogUtil.debugWithTrace(new Exception(), "id: " + response.getAttributeAt("Module", i, "id"));
		}

		// Only the presence of HasExtraInfo counts, not its value; groups 2 and 3 are each passed
		// to deleteGroupSmsByCount with 20.
		if (response.values.containsKey("HasExtraInfo"))
		{
			LogUtil.errorWithTrace(new Exception(), " delete group sms");
			smsDb.deleteGroupSmsByCount(2, 20);
			LogUtil.errorWithTrace(new Exception(), " delete group sms");
			smsDb.deleteGroupSmsByCount(3, 20);
			LogUtil.errorWithTrace(new Exception(), " delete group sms");
		}
		LogUtil.errorWithTrace(new Exception(), " resource update thread end");
	}
}
