/*
 * Updates the import screen from background messages. Code 2 rewrites the progress text with the
 * percentage in arg1, code 1 ends an SMS import, and code 3 ends an add-to-blacklist run; both end
 * codes re-register the SMS observer.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.service.ControlService;

import java.text.MessageFormat;

class ImportSmsHandler extends Handler {
	final ImportSmsList owner;
	
	ImportSmsHandler(
			ImportSmsList owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			ControlService.registerSmsObserver();
			CallSmsManager.getInstance(owner).startSyncCallLogs();
			owner.progressDialog.dismiss();
			// arg1 picks the outcome: 2 shows dialog 1 and keeps the screen open, 1 finishes and
			// toasts the count in arg2, and any other value only dismisses the progress.
			if (msg.arg1 == 2) {
				owner.showDialog(1);
			} else if (msg.arg1 == 1) {
				owner.finish();
				String message = ApnHelper.formatString(owner,
						R.string.improt_sms_success, msg.arg2);

				Toast.makeText(owner, message, Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (msg.what == 3) {
			ControlService.registerSmsObserver();
			owner.finish();
			// Group 11 reports the count carried in arg1, while other groups report the owner's
			// count field.
			if (owner.group == 11) {
				Toast.makeText(owner,
						owner.getString(R.string.add_black_success, msg.arg1),
						Toast.LENGTH_SHORT).show();
			} else {

				String message2 = ApnHelper.formatString(owner,
						R.string.improt_sms_add_black_success, owner.count);
				Toast.makeText(owner, message2, Toast.LENGTH_SHORT)
						.show();

			}

		}
		if (msg.what == 2) {
			String progressMsg = owner.getString(R.string.import_spam_sms_progress_dailog_content_percent);
			MessageFormat progressText = new MessageFormat(progressMsg);
			String progressStr = progressText
					.format(new Object[] { msg.arg1 });
			owner.progressDialog.setMessage(progressStr);
		}
	}
}
