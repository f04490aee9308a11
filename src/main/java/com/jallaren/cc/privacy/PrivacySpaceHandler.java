/*
 * UI-thread handler that turns worker message codes into PrivacySpace dialogs, toasts and list
 * reloads. Codes 1 and 8 open progressDialog and 2 and 9 close it, 3 and 4 open and close
 * loadingDialog, 100 only reloads, and any other code is ignored. Each closing code assumes its
 * opening code ran first, since dismiss runs on the field that code set.
 */
package com.jallaren.cc.privacy;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class PrivacySpaceHandler extends Handler {
	final PrivacySpace space;
	PrivacySpaceHandler(PrivacySpace s) {
		space = s;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				space.progressDialog = new ProgressDialog(space);
				space.progressDialog.setProgress(1);
				space.progressDialog.setMessage(space.getString(R.string.import_history_wait));
				space.progressDialog.show();
				break;

			case 2:
				space.progressDialog.dismiss();
				StringBuffer buffer = new StringBuffer();
				// Builds the success text, a comma, the SMS count text and the call log text cut
				// at its first comma, then resets both counters so the next import starts at zero.
				String resultString = space.getString(R.string.giving_into_privacy_succ)+",";
				buffer.append(resultString);
				buffer.append(space.getString(R.string.gave_sms_into_privacy, space.smsImportCount));
				String string = space.getString(R.string.gave_calllog_into_privacy, space.callLogImportCount);
				// The call log string must contain a comma; an indexOf of -1 would make substring
				// throw.
				resultString = string.substring(0, string.indexOf(","));
				buffer.append(resultString);
				Toast.makeText(space, buffer.toString(), Toast.LENGTH_SHORT).show();
				space.reloadContacts();
				space.smsImportCount = 0;
				space.callLogImportCount = 0;
				break;

			case 3:
				space.loadingDialog = new ProgressDialog(space);
				space.loadingDialog.setProgress(1);
				space.loadingDialog.setMessage(space.getString(R.string.import_history_wait));
				space.loadingDialog.show();
				break;

			case 4:
				space.loadingDialog.dismiss();
				space.showDialog(7);
				break;

			case 8:
				space.progressDialog = new ProgressDialog(space);
				space.progressDialog.setProgress(1);
				space.progressDialog.setMessage(space.getString(R.string.import_history_wait));
				space.progressDialog.show();
				break;

			case 9:
				space.progressDialog.dismiss();
				space.showImportSummary();
				break;

			case 100:
				space.reloadContacts();
				break;
		}
	}
}
