/*
 * Runs on its own thread to delete four temporary files from the app's private file directory.
 * Names are resolved through the Context of the given ContactBackupLauncher, and files that do not
 * exist are skipped.
 */
package com.jallaren.cloud.contact;

import java.io.File;

class TempFileCleaner extends Thread {
	final ContactBackupLauncher fileCleaner;

	TempFileCleaner(ContactBackupLauncher fileCleaner) {
		super();
		this.fileCleaner = fileCleaner;
	}

	public void run() {
		// VCF temporary files
		File file = fileCleaner.context.getFileStreamPath("contmp.vcf");
		if (file.exists()) {
			file.delete();
		}

		File vcfFile = fileCleaner.context
				.getFileStreamPath("contmp.vcf_final");
		if (vcfFile.exists()) {
			vcfFile.delete();
		}

		File syncFile = fileCleaner.context.getFileStreamPath("private_data");
		if (syncFile.exists()) {
			syncFile.delete();
		}

		File decryFile = fileCleaner.context
				.getFileStreamPath("contmp.vcf_decry");
		if (decryFile.exists()) {
			decryFile.delete();
		}
	}
}
