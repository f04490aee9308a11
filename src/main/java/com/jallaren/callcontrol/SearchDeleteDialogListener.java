/*
 * On confirm, deletes the record with contactId on a new DeleteRecordRunnable thread and shows a
 * success toast.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.LogUtil;

/**
 * 删除对话框点监听
 */
class SearchDeleteDialogListener implements DialogInterface.OnClickListener {

	SearchSmsActivity activity;
	
	long contactId;

	SearchDeleteDialogListener(SearchSmsActivity searchSmsActivity,
			long cId) {
		super();
		this.activity = searchSmsActivity;
		this.contactId = cId;
	}

	public void onClick(DialogInterface dialog, int which) {

		// The delete runs off the UI thread, and the toast is shown at once without waiting for
		// that thread.
		new Thread(new DeleteRecordRunnable(this)).start();

		Toast.makeText(
				this.activity,
				activity.getResources().getString(
						R.string.delete_contact_record_success),
				Toast.LENGTH_SHORT).show();
		LogUtil.debug("Toast.show");
	}
}
