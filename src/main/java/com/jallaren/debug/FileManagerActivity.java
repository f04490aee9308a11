/*
 * Debug file browser. onCreate lists one directory, either the rootpath extra or by default the
 * app's data directory, into TreeMaps held in entries, which feed a SimpleAdapter and the click
 * listeners. A tap opens a subdirectory in a new instance or views a file. A long press stores
 * selectedIndex and shows dialog 1, whose confirm button starts FileCopyThread. copyFile then
 * copies the file into nq_log on external storage and posts progress messages to the handler while
 * copyProgress is shown.
 */
package com.jallaren.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class FileManagerActivity extends Activity {

	private String rootPath = null;
	/**
	 * Each element is a TreeMap with the keys APath, name, length and time; the listeners look
	 * entries up by list position.
	 */
	ArrayList entries = new ArrayList();

	ProgressDialog copyProgress = null;
	/**
	 * -1 means no file is chosen; FileLongClickListener sets it and CopyConfirmListener clears it.
	 */
	int selectedIndex = -1;

	final String getMimeType(File file) {
		String type = "text/plain";
		String name = file.getName();
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole name
		// is used, and README becomes readme and maps to text/plain.
		String ext = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
		if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid") || ext.equals("xmf") || ext.equals("ogg") || ext.equals("wav")) {
			type = "audio/*";
		} else if (ext.equals("3gp") || ext.equals("mp4") || ext.equals("avi")) {
			type = "video/*";
		} else if (ext.equals("htm") || ext.equals("html")) {
			type = "text/html";
		} else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png") || ext.equals("jpeg") || ext.equals("bmp") || ext.equals("ico")) {
			type = "image/*";
		} else if (ext.equals("apk")) {
			type = "application/vnd.android.package-archive";
		}
		// Any extension not listed above falls back to text/plain.
		return type;
	}

	/**
	 * copyFile posts its progress messages here from FileCopyThread.
	 */
	private Handler handler = new CopyProgressHandler(this);

	final boolean copyFile(File file) {
		// The copy keeps the source name, so a.log goes to nq_log/a.log under external storage and
		// replaces any earlier copy.
		File exportFile = new File(Environment.getExternalStorageDirectory().getPath() + "/nq_log/" + file.getName());
		exportFile.getParentFile().mkdirs();
		if (exportFile.exists()) {
			exportFile.delete();
		}
		try {
			FileInputStream inputStream = new FileInputStream(file);
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(exportFile);
			} catch (FileNotFoundException e) {
				// The input is closed here because the finally block below is not reached when the
				// output fails to open.
				CommonHelper.closeQuietly(inputStream);
				throw e;
			}
			int size = 0;
			byte[] buf = new byte[1024];
			try {
				while (true) {
					int len = inputStream.read(buf);
					if (len < 0)
						break;
					outputStream.write(buf, 0, len);
					size += len;
					// Message what 1 carries the running total in arg1, giving 1024, 2048 and so
					// on after each full 1024-byte read.
					Message msg = handler.obtainMessage(1, size, 0);
					handler.sendMessage(msg);
				}
				// Message what 2 is sent once, after end of stream, with no counts.
				Message msg = handler.obtainMessage(2, 0, 0);
				handler.sendMessage(msg);
				inputStream.close();
				outputStream.close();
			} catch (IOException e) {
				// When a read or write fails, the progress dialog is dismissed here and no what 2
				// message is sent.
				copyProgress.dismiss();
				e.printStackTrace();
			} finally {
				// These closes cover the error path; on success the streams were already closed
				// above.
				CommonHelper.closeQuietly(inputStream);
				CommonHelper.closeQuietly(outputStream);
			}
		} catch (FileNotFoundException e) {
			copyProgress.dismiss();
			e.printStackTrace();
		}
		// Returns true on both success and failure.
		return true;
	}

	private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new FileLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		if (b != null)
			rootPath = b.getString("rootpath");

		if (rootPath == null)
			rootPath = getFilesDir().getParent();

		File fp = new File(rootPath);
		if (fp.isFile()) {
			Log.d("DebugFileManager", "Set path is a file");
		} else {
			File[] fs = fp.listFiles();
			int listSize = fs.length;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < listSize; ++i) {
				TreeMap map = new TreeMap();
				map.put("APath", fs[i].getAbsolutePath());
				map.put("name", fs[i].getName());
				if (fs[i].isFile()) {
					// Files show their size in bytes, while directories show the word path in the
					// length column.
					map.put("length", String.valueOf(fs[i].length()));
				} else {
					map.put("length", "path");
				}
				map.put("time", sdf.format(new Date(fs[i].lastModified())));
				entries.add(map);
			}
			// The key array and the id array pair up in order, so name, length and time fill
			// fmname, fmlength and fmtime.
			SimpleAdapter adapter = new SimpleAdapter(this, entries, R.layout.filemanager,
					new String[] { "name", "length", "time" }, new int[] { R.id.fmname, R.id.fmlength, R.id.fmtime });
			ListView lv = new ListView(this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(itemClickListener);
			lv.setOnItemLongClickListener(itemLongClickListener);

			setContentView(lv);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		super.onCreateDialog(id);
		switch (id) {
		case 1:
			// The dialog is built only when a file has been selected; otherwise null is returned.
			if (selectedIndex >= 0) {
				dialog = new AlertDialog.Builder(this).setMessage("Copy this file").setPositiveButton(
						R.string.label_ok, new CopyConfirmListener(this)).setNegativeButton(
						R.string.cancel, new CopyCancelListener(this)).create();
			}
			break;
		}
		return dialog;
	}

}
