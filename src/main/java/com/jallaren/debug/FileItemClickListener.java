/*
 * Handles taps in the file list. A directory opens a new FileManagerActivity rooted at it. A
 * regular file goes to any app that can view it, with a MIME type guessed from its extension.
 * Anything else is only logged.
 */
package com.jallaren.debug;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.TreeMap;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileManagerActivity activity;

	FileItemClickListener(FileManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the same entries list that the SimpleAdapter shows, so each row maps to
		// its own TreeMap.
		TreeMap map = (TreeMap) activity.entries.get(position);

		File file = new File((String) map.get("APath"));
		if (file.isDirectory()) {
			Intent intent = new Intent(activity, FileManagerActivity.class);
			// The child activity reads this rootpath extra in onCreate and lists that directory.
			intent.putExtra("rootpath", (String) map.get("APath"));
			activity.startActivity(intent);
		} else if (file.isFile()) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String type = activity.getMimeType(file);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, type);
			activity.startActivity(intent);
		} else {
			Log.d("DebugFileManager", "Unknow file " + (String) map.get("APath"));
		}
	}
}
