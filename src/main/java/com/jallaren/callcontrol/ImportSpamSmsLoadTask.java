/*
 * Loads the SMS cursor of ImportSmsList off the UI thread. Back on the UI thread, it wraps that
 * cursor in an adapter and sets up the list.
 */
package com.jallaren.callcontrol;

import android.os.AsyncTask;
import android.widget.ListView;

/**
 * 短信拦截黑白名单导入导入新短息后加载联系人短信监听类
 * 
 */
class ImportSpamSmsLoadTask extends AsyncTask<Integer, Integer, Integer> {

	ImportSmsList list;
	
	ImportSpamSmsLoadTask(ImportSmsList list2) {
		super();
		this.list = list2;
	}
	
	/**
	 * 加载短息
	 */
	@Override
	protected Integer doInBackground(Integer... params) {
		// loadCursor must leave the list's cursor field set, because onPostExecute reads it. The
		// returned 1 is not read.
		this.list.loadCursor();
		return 1;
	}

	/**
	 * 显示 加载后短息
	 */
	@Override
	protected void onPostExecute(Integer result) {
		this.list.contactCache = new ImportSmsCursorAdapter(
				this.list, this.list.cursor);
		this.list.listView
				.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		this.list.listView.setItemsCanFocus(false);
		this.list.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.list.listView
				.setOnItemClickListener(this.list.itemClickListener);
		this.list.listView.setAdapter(this.list.contactCache);
		
		// The wait dialog is cancelled only after the adapter is set, and updateEmptyState runs
		// last.
		this.list.waitDialog.cancel();
		this.list.updateEmptyState();
		super.onPostExecute(result);
	}
}
