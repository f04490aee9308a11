/*
 * Saves the edited text over the reply SMS at the list's selected position and also stores it as
 * the current reply SMS preference, then toasts and reloads. Empty text only shows an error toast.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

class EditReplySmsListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	EditReplySmsListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (list.replyEdit.getText().length() > 0)
		{
			PrivateSmsReplyList.smsDb.updateReplySms(
					list.replyList.getItemIdAtPosition(list.selectedPosition),
					list.replyEdit.getText().toString());

			list.preferences.setReplySms(list.replyEdit.getText().toString());

			Toast.makeText(list,
					R.string.edit_reply_sms_success,
					Toast.LENGTH_SHORT).show();

			list.loadReplySms();
		}
		else
		{
			Toast.makeText(list,
					R.string.edit_reply_sms_error,
					Toast.LENGTH_SHORT).show();
		}
		// Managed dialog 1 is removed on both paths, so it is rebuilt the next time it is shown.
		list.removeDialog(1);
	}
}
