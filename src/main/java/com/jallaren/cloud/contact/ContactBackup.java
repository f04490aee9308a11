/*
 * Drives one backup run of contacts, SMS and call logs. The constructor resets shared flags and
 * temporary files. start3 then checks scheduling and the selected content, and starts one worker
 * thread chosen by the bits of backupType. When isAutoBackup is false, attachExportTask must run
 * before exportSms or exportCallLog, because those then dereference exportTask. Static flags hold
 * run state shared by every instance, and release cancels pending work.
 */
package com.jallaren.cloud.contact;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.net.transaction.XmlRequestBuilder;
import com.jallaren.cc.service.ControlService;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

// synchronize contact info
public class ContactBackup {

	String username;
	String password;
	boolean isAutoBackup;

	Handler handler;
	Handler workerHandler;
	Handler mainHandler;
	Context context;

	public NetworkRequestManager networkClient;
	long requestId = -1;
	public LoggedXmlReader requestParams;
	
	String vcfPath;

	// export interface
	ContactBackupController exportTask;

	public int backupType;
	
	private Preferences prefs;

	// clean export files, call log and sms files
	public ContactBackupLauncher fileCleaner;
	
	private VCardExportThread vcfWriter;

	public File smsFile;
	public File callLogFile;

	/**
	 * Static, so these values are shared by every ContactBackup and survive between runs.
	 */
	public static File cachedFile;
	public static boolean isBackupRunning = false;
	public static boolean isRestoreRunning = false;
	public static boolean isExportCancelled = false;
	public static boolean isExportFinished = false;

	public ContactBackup(int mod, Handler handler, Handler mainHandler,
			Context context, String username, String password) {
		// fileCleaner must exist before release, which calls its cleanup methods. At this point
		// exportTask, networkClient and vcfWriter are still null, so release only resets the
		// AppConfig flags and starts cleanup.
		fileCleaner = new ContactBackupLauncher(context);

		release();
		this.backupType = mod;
		this.handler = handler;
		this.requestParams = new LoggedXmlReader(new ContentValues());
		this.networkClient = NetworkRequestManager.getInstance(context);
		this.context = context;

		prefs = new Preferences();

		fileCleaner = new ContactBackupLauncher(context);
		// Credentials are kept only for mode 76; other modes leave username and password null.
		if (mod == 76) {
			this.username = username;
			this.password = password;
		}

		// When AppConfig.isLoggedIn is set, the run is automatic, which changes which counters
		// exportSms and exportCallLog advance.
		if (AppConfig.isLoggedIn) {
			if (mainHandler != null) {
				this.mainHandler = mainHandler;
			}

			isAutoBackup = true;
		}
	}

	public void start3() {
		Message msg;
		// For such a run, the next BACKUP alarm is scheduled and the flag is cleared, so a later
		// start3 does not schedule again.
		if (AppConfig.isLoggedIn) {
			long time = ApnHelper.getScheduledMillis(prefs.getNextBackupDays(),
					prefs.getNextBackupHMS(), prefs);
			ControlService.setLinkAlarm(context, prefs,
					"android.intent.action.BACKUP", time);

			AppConfig.isLoggedIn = false;

			if (prefs.getAutoBackupStyle() == 0) {
				msg = new Message();
				msg.arg1 = 36;
				msg.obj = context
						.getString(R.string.text_error_no_exportable_contact);
				handler.sendMessage(msg);
				return;
			}
		}

		// The same arg1 36 message is sent when backup style and backupType are both 0.
		if (prefs.getBackupStyle() == 0
				&& backupType == 0) {
			msg = new Message();
			msg.arg1 = 36;
			msg.obj = context
					.getString(R.string.text_error_no_exportable_contact);
			handler.sendMessage(msg);
			return;
		}

		// Only one worker starts, by precedence: bits 1 or 2, then 8, then 4. For example,
		// backupType 76 (64+8+4) starts ContactLoadThread, and a type with none of these bits
		// starts nothing.
		if ((backupType & 1) > 0
				|| (backupType & 2) > 0) {
			new ContactEnsureThread(this).start();
		} else if ((backupType & 8) > 0) {
			new ContactLoadThread(this).start();
		} else if ((backupType & 4) > 0) {
			new CallLogExportThread(this).start();
		}
	}

	public void updateBackupTime(int action) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTimeInMillis(System.currentTimeMillis());
		// Fields are not zero-padded, so 9:05:07 is stored as "9:5:7".
		String currentTime = cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		prefs.setNextBackupHMS(currentTime);

		long time = ApnHelper.getScheduledMillis(prefs.getNextBackupDays(),
				currentTime, prefs);

		ControlService.setLinkAlarm(context, prefs,
				"android.intent.action.BACKUP", time);
	}

	public void attachExportTask(ContactBackup owner) {
		exportTask = new ContactBackupController(backupType, handler, context,
				owner, fileCleaner, requestParams, networkClient);

		// mainHandler becomes the controller's errorHandler, which startExport and createVcfFile
		// then use.
		mainHandler = exportTask.errorHandler;
	}

	public void startExport() {
		new XmlRequestBuilder(context, mainHandler);
		requestParams.values.put("ContentType", "CM_VCARD");
		requestParams.values.put(
				"Username",
				CommonHelper.getPreferenceString(context, "contact",
						"user"));
		requestParams.values.put(
				"Password",
				CommonHelper.getPreferenceString(context, "contact",
						"password"));
		new HttpHandler(mainHandler);

		// Bit 0x10 selects SyncSendRetryTask over SyncSendTask; either one runs on a new thread.
		if ((backupType & 0x10) > 0) {
			Thread retryThread = new Thread(new SyncSendRetryTask(this));
			retryThread.start();
		} else {
			Thread runner = new Thread(new SyncSendTask(this));
			runner.start();
		}
	}

	public void exportSms() {

		// Automatic runs advance the shared ControlService.simSlot, manual runs the controller's
		// stage; exportCallLog does the same with phoneSlot and phase.
		if (isAutoBackup)
			ControlService.simSlot++;
		else
			exportTask.stage++;

		smsFile = context.getFileStreamPath("sms_data");
		new ContactUploadStarter(this).start();
	}

	public void exportCallLog() {
		if (isAutoBackup)
			ControlService.phoneSlot++;
		else
			exportTask.phase++;

		callLogFile = context.getFileStreamPath("calllog_data");
		// Unlike exportSms, this step is posted to handler and runs on that handler's thread.
		handler.post(new ContactTransferStarter(this));
	}

	public void createVcfFile(){
		File file = context.getFileStreamPath("jallaren_network.vcf");
		// Any existing file is replaced by an empty one; a creation failure is only printed, and
		// the run continues.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		vcfPath = ContactFileUtils.getNetworkFilePath(context);
		// An empty path sends arg1 37 with the file-creation error text, and no writer starts.
		if(TextUtils.isEmpty(vcfPath)){
			Message msg = new Message();
			msg.arg1 = 37;
			msg.obj = context.getString(R.string.text_fail_create_file);
			handler.sendMessage(msg);
		}else{
			vcfWriter = new VCardExportThread(vcfPath, context, handler,
					mainHandler, backupType);
			vcfWriter.start();
		}
	}
	
	public void startCleanup() {
		new Thread(new ContactBackupUploadTask(this)).start();
	}
	
	public void release() {
		AppConfig.defaultSubscription = 1;
		AppConfig.mmsTypeFlag = 0;

		// The controller is marked active and the network request is cancelled. Then the callback,
		// its worker and the VCard writer are cancelled before temporary files are cleared.
		if (exportTask != null) {
			exportTask.setActive(true);
		}

		if (networkClient != null) {
			networkClient.cancel(requestId);
			networkClient = null;
		}
		if (exportTask != null) {
			if (exportTask.backupCallback != null) {
				exportTask.backupCallback.cancel();
			}
			if (exportTask.backupCallback != null && exportTask.backupCallback.worker != null) {
				exportTask.backupCallback.worker.cancel();
			}
		}
		if(vcfWriter != null && vcfWriter.syncDataHolder != null){
			vcfWriter.syncDataHolder.cancel();
		}
		if(vcfWriter != null){
			vcfWriter.cancel();
		}

		fileCleaner.startContactsBackup();
		fileCleaner.startCallLogBackup();
	}

	public void startBackupThread() {
		new ContactNotifyThread(this).start();
	}

}
