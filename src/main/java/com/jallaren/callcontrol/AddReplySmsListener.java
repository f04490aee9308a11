/*
 * Saves the text in the owning list's reply edit field as a new reply SMS when the add dialog's
 * button is pressed. It then shows a success or error toast, and reloads the list after a save.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

class AddReplySmsListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	AddReplySmsListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (list.replyEdit.getText().length() > 0)
		{
			PrivateSmsReplyList.smsDb.createReplySms(
					list.replyEdit.getText().toString());

			Toast.makeText(list,
					R.string.add_reply_sms_success,
					Toast.LENGTH_SHORT).show();
			list.loadReplySms();
		}
		else
		{
			Toast.makeText(list,
					R.string.add_reply_sms_error,
					Toast.LENGTH_SHORT).show();
		}
		// Runs on both paths, so managed dialog 0 is dropped and the next showDialog(0) builds it
		// anew.
		list.removeDialog(0);
	}
}
