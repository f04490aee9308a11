/*
 * Restores contacts from a vCard file on a background thread while holding a wake lock. When the
 * path contains "_final", the part before it is passed with the full path to
 * CommonHelper.decryptFile, and the file is then split into sections. The thread counts the vCards
 * and reports the total to the handler. It then parses the file, committing each entry through
 * ContactCommitter; a parse exception triggers one retry with FallbackVCardParser. The finally
 * block in run reads the state field, sends one summary message, and on success posts
 * StartWorkerRunnable so the import worker starts on the handler's thread. Cancelling the progress
 * dialog stops the active parser.
 */
package com.jallaren.cloud.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.vcard.ContactCommitter;
import com.jallaren.vcard.FallbackVCardParser;
import com.jallaren.vcard.VCardEntryBuilder;
import com.jallaren.vcard.VCardHandler;
import com.jallaren.vcard.VCardParser;
import com.jallaren.vcard.VCardTypes;
import com.jallaren.exception2.ParseException2;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 联系人恢复线程
 */
public class ContactRestoreThread extends Thread implements
		DialogInterface.OnCancelListener {
	/**
	 * Static and shared by all instances; reset to zero at the start of each run, then set from
	 * countVCards.
	 */
	public static int totalItems;
	Handler handler;
	Context context;
	public ContactImportThread worker;
	/**
	 * 0 while running, 1 after cancel, 2 when parsing completed, 3 when the file has no vCards; it
	 * picks the summary message in run's finally block.
	 */
	private int state;
	private boolean cancelled;
	private String filePath;
	private VCardParser parser;
	/**
	 * When true, run first sleeps two seconds, and prepareStore deletes the existing user contacts
	 * before importing.
	 */
	private boolean delayed;
	private PowerManager.WakeLock wakeLock;
	private ContentResolver resolver;
	private int messageWhat;
	private ContactBackupLauncher helper;
	private com.jallaren.ContactsHelper restoreManager;

	public ContactRestoreThread(String filePath, Context context,
			Handler handler, boolean delayed) {
		state = 0;
		messageWhat = 0;
		this.delayed = false;
		parser = new VCardParser();
		this.filePath = filePath;
		this.context = context;
		this.handler = handler;
		this.delayed = delayed;
		helper = new ContactBackupLauncher(context);
		resolver = this.context.getContentResolver();
		// Acquired in run and released in its finally block, and again in finalize if still held.
		wakeLock = ((PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "jallaren");
		restoreManager = new com.jallaren.ContactsHelper(context);
	}

	/**
	 * inputCharset only configures the builder, and the file is always read as UTF-8.
	 */
	private boolean parseNetworkFile(String filePath, String inputCharset) {
		int defaultCharsetIdentifier = VCardTypes.fromName("default");
		VCardEntryBuilder xmlParser = new VCardEntryBuilder(inputCharset, inputCharset, false,
				defaultCharsetIdentifier, null, handler);
		// The committer's static newNumber counts the stored contacts; run reads it and resets it
		// after parsing.
		xmlParser.addCommitter(new ContactCommitter(resolver, delayed));
		// Runs just before parsing, so existing contacts are deleted only when a file with at
		// least one vCard is about to be read.
		prepareStore();
		String charset = "UTF-8";
		return parseStream(filePath, charset, xmlParser, false);
	}

	/**
	 * Returns true in every case: a missing file or any other exception is printed and swallowed.
	 * The parser field is replaced before each attempt, so cancel() always reaches whichever
	 * parser is currently reading.
	 */
	private boolean parseStream(String filePath, String charset, VCardHandler handler,
			boolean enhanced) {
		try {
			FileInputStream content = new FileInputStream(filePath);
			parser = new VCardParser();
			try {
				try {
					parser.parse(content, charset, handler, cancelled);
				} catch (ParseException2 parseexception2) {
					try {
						content.close();
					} catch (IOException ioexception) {
					}
					// retry the file with the other parser
					content = new FileInputStream(filePath);
					try {
						parser = new FallbackVCardParser();
						parser.parse(content, charset, handler, cancelled);
					} catch (ParseException2 e) {
						parser.onParseFailed();
					}
				}
			} finally {
				try {
					content.close();
				} catch (IOException ioexception) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void prepareStore() {
		if (delayed)
			restoreManager.deleteUserContacts();
	}

	/**
	 * Setting state to 1 makes run report a cancellation even if parsing has already begun.
	 */
	public void cancel() {
		cancelled = true;
		state = 1;
		if (parser != null)
			parser.cancel();
	}

	public void finalize() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	public void onCancel(DialogInterface dialogInterface) {
		cancel();
	}

	public void run() {
		int itemCount;
		if (delayed) {
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// A cancel that arrived during the initial sleep keeps state at 1.
		state = cancelled ? 1 : 0;
		totalItems = 0;
		wakeLock.acquire();
		String noItemInfo = "";
		try {
			if (!TextUtils.isEmpty(filePath) && !cancelled) {
				String networkFilePath = filePath;
				// For "backup_final", the prefix "backup" is passed along with the full name.
				if (networkFilePath.contains("_final")) {
					String privateFilePath = networkFilePath.substring(0,
							networkFilePath.indexOf("_final"));
					String result = CommonHelper.decryptFile(privateFilePath,
							networkFilePath);
					LogUtil.debug((new StringBuilder()).append("result=")
							.append(result).toString());
					// A non-empty result counts as failure: the thread sends what 19, arg1 37 and
					// returns. State stays 0, so the finally block sends no second message.
					if (!TextUtils.isEmpty(result) && !cancelled) {
						Message message1 = new Message();
						message1.what = 19;
						message1.arg1 = 37;
						message1.obj = context
								.getString(R.string.no_data_to_restore);
						handler.sendMessage(message1);
						return;
					}
					ContactFileUtils.splitSections(context,
							networkFilePath);
				}
				LogUtil.debug((new StringBuilder()).append("networkFilePath=")
						.append(networkFilePath).toString());
				totalItems = ContactFileUtils.countVCards(networkFilePath);
				LogUtil.debug((new StringBuilder()).append("totalitem=")
						.append(totalItems).toString());
				// With no vCards, state 3 makes the finally block send arg1 37 with this text and
				// start the call log backup.
				if (totalItems <= 0) {
					state = 3;
					noItemInfo = context
							.getString(R.string.no_data_to_restore);
					return;
				}
				// Sent before parsing, with what 19, arg1 8 and the vCard total in arg2.
				Message message3 = new Message();
				message3.what = 19;
				message3.arg1 = 8;
				message3.obj = "false";
				message3.arg2 = totalItems;
				handler.sendMessage(message3);
				parseNetworkFile(networkFilePath, "UTF-8");
			}

			// A cancel during parsing leaves state at 1 instead of marking completion.
			if (state != 1) {
				state = 2;
			}
		} finally {
			wakeLock.release();
			LogUtil.debug((new StringBuilder()).append("newNumber=")
					.append(ContactCommitter.newNumber).toString());
			// Both static counters are cleared, so the next restore in this process counts from
			// zero.
			itemCount = ContactCommitter.newNumber;
			ContactCommitter.newNumber = 0;
			VCardEntryBuilder.entryCount = 0;
			Message message2 = new Message();
			message2.arg2 = itemCount;
			message2.what = messageWhat;
			switch (state) {
			default:
				break;

			case 1:
				message2.arg1 = 35;
				LogUtil.debug((new StringBuilder()).append("itemCount=")
						.append(itemCount).toString());
				handler.sendMessage(message2);
				break;

			// State 2 reports arg1 14 with the committed count, then posts the worker start onto
			// the handler's thread.
			case 2:
				message2.arg1 = 14;
				message2.obj = "false";
				handler.sendMessage(message2);
				handler.post(new StartWorkerRunnable(this));
				break;

			case 3:
				if (!cancelled) {
					message2.arg1 = 37;
					message2.obj = noItemInfo;
					handler.sendMessage(message2);
					helper.startCallLogBackup();
				}
				break;
			}
		}
	}

}
