package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteReplySmsListener implements DialogInterface.OnClickListener
{
	final PrivateSmsReplyList list;

	DeleteReplySmsListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// deleteAll, set only by the context menu's single delete, picks the row at selectedPosition;
		// otherwise every reply SMS goes. Both paths show the same toast.
		if (list.deleteAll)
		{
			long id = list.replyList.getItemIdAtPosition(list.selectedPosition);

			PrivateSmsReplyList.smsDb.deleteReplySms(id);
		}
		else
		{
			PrivateSmsReplyList.smsDb.deleteAllReplySms();
		}

		Toast.makeText(list,
				list.getResources().getString(R.string.del_contact_success),
				Toast.LENGTH_SHORT).show();

		list.loadReplySms();
	}
}
