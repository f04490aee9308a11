/*
 * Handler that turns worker messages, keyed by arg1, into messages for owner.uiHandler and into
 * the next step of a backup or restore. Codes 13, 31 and 37 are relayed with their payload. Code
 * 32 starts the restore thread on the finished vCard file. Code 20 advances a chain of worker
 * threads, driven by the bits of owner.backupType and by the owner's stage and phase counters. The
 * static running, finished and cancelled flags on ContactBackup are only tested and cleared here,
 * never set.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import com.jallaren.callcontrol.R;

import java.io.File;
import java.io.IOException;

class SyncMessageHandler extends Handler {
	SyncMessageHandler(ContactBackupController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A fresh Message is built for each relay because a Message that has already been sent
		// must not be reused.
		Message m = new Message();

		// Message what 9009 with arg1 8 posts the send/receive error as arg1 37 and starts the
		// temp-file cleaners. The switch below has no case for 8.
		if (msg.what == 9009
				&& msg.arg1 == 8) {
			m.arg1 = 37;
			m.obj = owner.context.getString(R.string.SEND_RECEIVE_ERROR);
			owner.uiHandler.sendMessage(m);
			owner.launcher.startContactsBackup();
			owner.launcher.startCallLogBackup();
		}

		switch (msg.arg1) {
		case 13:
			m.arg1 = 13;
			// 13 is relayed with its arg2 only; 31 below also carries obj.
			m.arg2 = msg.arg2;
			owner.uiHandler.sendMessage(m);
			break;
		case 20:
			// Example: backupType 12 (8|4) with stage and phase both 1. The first 20 starts
			// ContactSyncThread and makes stage 2, the second starts ContactSyncStopThread and
			// makes phase 2, and the third reaches case 12 below.
			if ((owner.backupType & 8) > 0
					&& owner.stage == 1) {
				new ContactSyncThread(this).start();
				owner.stage++;
			} else if ((owner.backupType & 4) > 0
					&& owner.phase == 1) {
				new ContactSyncStopThread(this).start();
				owner.phase++;
			} else {
				// Each backupType names a set of ContactBackup flags. If all of them are set, they
				// are cleared and sendNoContacts is called; otherwise the backup thread is
				// started. A type with no case, such as 1 or 2, always starts it.
				switch (owner.backupType) {
				case 3:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isRestoreRunning) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isRestoreRunning = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 5:
					if (ContactBackup.isExportCancelled
							&& ContactBackup.isBackupRunning) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 6:
					if (ContactBackup.isRestoreRunning
							&& ContactBackup.isExportCancelled) {
						ContactBackup.isRestoreRunning = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 7:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isRestoreRunning
							&& ContactBackup.isExportCancelled) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isExportCancelled = false;
						ContactBackup.isRestoreRunning = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 9:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isExportFinished) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isExportFinished = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 10:
					if (ContactBackup.isRestoreRunning
							&& ContactBackup.isExportFinished) {
						ContactBackup.isRestoreRunning = false;
						ContactBackup.isExportFinished = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 11:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isExportFinished
							&& ContactBackup.isRestoreRunning) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isExportFinished = false;
						ContactBackup.isRestoreRunning = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 12:
					if (ContactBackup.isExportFinished
							&& ContactBackup.isExportCancelled) {
						ContactBackup.isExportFinished = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 13:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isExportFinished
							&& ContactBackup.isExportCancelled) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isExportFinished = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 14:
					if (ContactBackup.isRestoreRunning
							&& ContactBackup.isExportFinished
							&& ContactBackup.isExportCancelled) {
						ContactBackup.isRestoreRunning = false;
						ContactBackup.isExportFinished = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				case 15:
					if (ContactBackup.isBackupRunning
							&& ContactBackup.isExportFinished
							&& ContactBackup.isExportCancelled
							&& ContactBackup.isRestoreRunning) {
						ContactBackup.isBackupRunning = false;
						ContactBackup.isRestoreRunning = false;
						ContactBackup.isExportFinished = false;
						ContactBackup.isExportCancelled = false;
						owner.sendNoContacts();
					} else {
						owner.config.startBackupThread();
					}
					break;
				default:
					owner.config.startBackupThread();
					break;
				}
			}
			break;
		case 31:
			m.arg1 = 31;
			m.arg2 = msg.arg2;
			m.obj = msg.obj;
			owner.uiHandler.sendMessage(m);
			break;
		case 32:
			m.arg1 = 32;
			// The UI is told first, then the restore thread is created.
			owner.uiHandler.sendMessage(m);
			// If getCanonicalPath throws, path stays empty and the thread gets just "_final".
			File file = owner.context.getFileStreamPath("contmp.vcf");
			String path = "";
			try {
				path = file.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The last argument is true when bit 0x10 is set in backupType, so 0x13 gives true and
			// 0x03 gives false; the thread is kept in owner.backupCallback.
			owner.backupCallback = new ContactRestoreThread(path + "_final",
					owner.context, owner.uiHandler,
					(owner.backupType & 0x10) > 0);
			owner.backupCallback.start();
			break;
		case 37:
			m.arg1 = 37;
			m.obj = msg.obj;
			owner.uiHandler.sendMessage(m);
			// The error text is relayed first, and then the temp-file cleaners start.
			owner.launcher.startContactsBackup();
			owner.launcher.startCallLogBackup();
			break;
		}

		super.handleMessage(msg);
	}

	final ContactBackupController owner;
};
