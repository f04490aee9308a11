/*
 * Background worker that writes one line for each character code in a fixed range to a text file
 * on external storage. Each line holds the character followed by a space and its upper-cased
 * pinyin, or nothing after the space when no pinyin is found. It reports to the activity's handler
 * with message code 1, where arg1 is the current code and arg2 the end, and with code 2 on
 * completion or failure, so the dialog is only touched on the handler's thread.
 */
package com.jallaren.cc.hz2py;

import com.jallaren.cloud.contact.ContactFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PinyinExportThread extends Thread{
	final GenerateListener owner;

	PinyinExportThread(GenerateListener owner) {
		super();
		this.owner = owner;
	}

	char currentChar = 0;
	int endChar = 0x9fa6;

	@Override
	public void run() {
		File file = new File(ContactFileUtils.sdCardPath + "/nq_log/pylist.txt");
		file.getParentFile().mkdirs();
		if (file != null && file.exists()){
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Sends the finish code so the dialog is dismissed even when the file cannot be
			// opened.
			owner.activity.progressHandler.sendMessage(owner.activity.progressHandler.obtainMessage(2));
			return;
		}
		super.run();
		currentChar = 0x4e00;
		while (currentChar < endChar) {
			String pinyin = PinyinConverter.queryPinyin(owner.activity, currentChar);
			String pyinfo;
			if (pinyin == null) {
				pyinfo = currentChar + " \r\n";
			} else {
				pyinfo = currentChar + " " + pinyin.toUpperCase() + "\r\n";
			}
			try {
				fos.write(pyinfo.getBytes());
			} catch (IOException e) {
				owner.activity.progressHandler.sendMessage(owner.activity.progressHandler.obtainMessage(2));
				e.printStackTrace();
				try {
					fos.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				return;
			}
			owner.activity.progressHandler.sendMessage(owner.activity.progressHandler.obtainMessage(1, currentChar, endChar));
			currentChar++;
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		owner.activity.progressHandler.sendMessage(owner.activity.progressHandler.obtainMessage(2));
	}
}
