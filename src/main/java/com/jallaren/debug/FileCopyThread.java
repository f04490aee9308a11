/*
 * Runs FileManagerActivity.copyFile on a background thread; the caller must set the file field
 * before calling start().
 */
package com.jallaren.debug;

import java.io.File;

class FileCopyThread extends Thread {
	public File file;
	final FileManagerActivity activity;

	FileCopyThread(FileManagerActivity parent) {
		super();
		activity = parent;
	}

	@Override
	public void run() {
		super.run();
		activity.copyFile(file);
	}
}
