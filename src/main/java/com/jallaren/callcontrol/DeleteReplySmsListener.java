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
		// deleteSingle chooses between the row at selectedPosition and every reply SMS; both paths
		// show the same toast.
		if (list.deleteSingle)
		{
			long id = list.listView.getItemIdAtPosition(list.selectedPosition);

			PrivateSmsReplyList.db.deleteReplySms(id);
		}
		else
		{
			PrivateSmsReplyList.db.deleteAllReplySms();
		}

		Toast.makeText(list,
				list.getResources().getString(R.string.del_contact_success),
				Toast.LENGTH_SHORT).show();

		list.refreshList();
	}
}
