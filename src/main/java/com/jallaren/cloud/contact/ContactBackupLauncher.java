/*
 * Starts one of two cleaner threads and returns at once. Each thread is given this launcher:
 * BackupFileCleaner for contacts and TempFileCleaner for call logs.
 */
package com.jallaren.cloud.contact;

import android.content.Context;

public class ContactBackupLauncher {
	Context context;

	public ContactBackupLauncher(Context context) {
		this.context = context;
	}

	public void startContactsBackup() {
		BackupFileCleaner cleaner = new BackupFileCleaner(this);
		cleaner.start();
	}

	public void startCallLogBackup() {
		TempFileCleaner cleaner = new TempFileCleaner(this);
		cleaner.start();
	}
}
