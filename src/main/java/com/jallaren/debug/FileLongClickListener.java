/*
 * On a long press of a regular file, stores its list position in selectedIndex and shows dialog 1,
 * the copy prompt from onCreateDialog; other entries are only logged.
 */
package com.jallaren.debug;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.TreeMap;

class FileLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileManagerActivity activity;

	FileLongClickListener(FileManagerActivity parent) {
		activity = parent;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		TreeMap map = (TreeMap) activity.entries.get(position);
		File file = new File((String) map.get("APath"));
		if (file.isFile()) {
			activity.selectedIndex = position;
			activity.showDialog(1);
		} else {
			Log.d("DebugFileManager", "Long click not file");
		}
		// Returning false leaves the event unconsumed, so the normal item click can still fire
		// when the press is released.
		return false;
	}
}
