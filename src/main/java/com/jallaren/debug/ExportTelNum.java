/*
 * Copies the app's regins.db database to /sdcard/regins.db and shows a progress dialog while it
 * does. onCreate first opens both streams through prepareStreams and sizes the dialog from the
 * input's available bytes. It then hands the transfer to ExportCopyThread, which calls
 * copyDatabase. Cancelling the dialog clears running through ExportCancelListener, which ends the
 * loop early.
 */
package com.jallaren.debug;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExportTelNum extends Activity {

	private ProgressDialog progressDialog = null;
	private Thread copyThread = null;
	
	/**
	 * Set to false only by ExportCancelListener; copyDatabase checks it after each chunk.
	 */
	boolean running = true;
	int totalSize;

	InputStream inputStream;
	FileOutputStream outputStream;
	DialogInterface.OnCancelListener cancelListener;
	
	public void prepareStreams() throws IOException {
		File exportFile = new File("/sdcard/regins.db");
		File dbFile = getDatabasePath("regins.db");
		// An existing export is deleted and created again, so the copy always starts from an empty
		// file.
		if (!exportFile.exists()) {
			exportFile.createNewFile();
		} else {
			exportFile.delete();
			exportFile.createNewFile();
		}
		Log.d("CreateFile", "DBFile " + dbFile.getAbsolutePath());
		inputStream = new FileInputStream(dbFile);
		outputStream = new FileOutputStream(exportFile);
	}

	public void copyDatabase() throws IOException, InterruptedException {
		byte[] buffer = new byte[10240];
		int length;
		// read returns -1 at end of stream, and the loop also stops on a 0 return.
		while((length = inputStream.read(buffer)) > 0){
			outputStream.write(buffer, 0, length);
			progressDialog.incrementProgressBy(length);
			// The 100 ms pause per 10240-byte chunk paces the copy; a 1 MB file is about 103
			// chunks, so roughly 10 s.
			Thread.sleep(100);
			if (!running) {
				break;
			}
		}
		inputStream.close();
		outputStream.close();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout firstLayout = new LinearLayout(this);
		firstLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(firstLayout);
		
		cancelListener = new ExportCancelListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setOnCancelListener(cancelListener);
		try {
			prepareStreams();
			// available() on a FileInputStream gives the bytes left in the file, which becomes the
			// progress maximum.
			totalSize = inputStream.available();
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog.setMax(totalSize);
		progressDialog.show();
		copyThread = new ExportCopyThread(this);
		copyThread.start();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Leaving this screen ends the whole app process, not just this activity.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
