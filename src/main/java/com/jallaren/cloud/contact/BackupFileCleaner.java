/*
 * Deletes the contact, SMS and call log temporary files that a backup leaves in the app's private
 * file directory. It runs on its own thread so the disk work stays off the caller's thread. Each
 * name is resolved through the Context held by the given ContactBackupLauncher, and a file is
 * removed only if it exists.
 */
package com.jallaren.cloud.contact;

import java.io.File;

class BackupFileCleaner extends Thread {
	/**
	 * Supplies the Context whose getFileStreamPath resolves every name below.
	 */
	final ContactBackupLauncher fileCleaner;

	BackupFileCleaner(ContactBackupLauncher fileCleaner) {
		super();
		this.fileCleaner = fileCleaner;
	}

	public void run() {
		// vcf temporary files
		File backupFile = fileCleaner.context
				.getFileStreamPath("jallaren_network");
		// The result of each delete is ignored: if one fails, run still goes on to the next name.
		if (backupFile.exists()) {
			backupFile.delete();
		}

		File file = fileCleaner.context
				.getFileStreamPath("jallaren_network.vcf");
		if (file.exists()) {
			file.delete();
		}

		File syncFile = fileCleaner.context.getFileStreamPath("private_data");
		if (syncFile.exists()) {
			syncFile.delete();
		}

		File zipFile = fileCleaner.context
				.getFileStreamPath("jallaren_network.vcf_zip");
		if (zipFile.exists()) {
			zipFile.delete();
		}

		File vcfFile = fileCleaner.context
				.getFileStreamPath("jallaren_network.vcf_final");
		if (vcfFile.exists()) {
			vcfFile.delete();
		}

		// SMS temporary files.
		File smsFile = fileCleaner.context.getFileStreamPath("sms_data");
		if (smsFile.exists()) {
			smsFile.delete();
		}

		// call log temporary files.
		File callFile = fileCleaner.context.getFileStreamPath("calllog_data");
		if (callFile.exists()) {
			callFile.delete();
		}

		File bindFile = fileCleaner.context
				.getFileStreamPath("smsandcall_data");
		if (bindFile.exists()) {
			bindFile.delete();
		}

		File backupFile2 = fileCleaner.context
				.getFileStreamPath("smsandcall_data.bind");
		if (backupFile2.exists()) {
			backupFile2.delete();
		}

		File vcfBindFile = fileCleaner.context
				.getFileStreamPath("jallaren_network.vcf.bind.final");
		if (vcfBindFile.exists()) {
			vcfBindFile.delete();
		}

	}
}
