/*
 * Builds the long-press menu for a reply SMS row, offering edit and delete according to the row's
 * type column.
 */
package com.jallaren.callcontrol;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ReplySmsContextMenuListener implements View.OnCreateContextMenuListener
{
	final PrivateSmsReplyList list;

	ReplySmsContextMenuListener(PrivateSmsReplyList list)
	{
		this.list = list;
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		menu.setHeaderTitle(
				R.string.context_menu_title);

		// 第一条为固定写法, 不允许删除和编辑
		if (info.position != 0)
		{
			// The adapter item is a cursor already moved to the pressed row, so its type column
			// can be read directly.
			Cursor c = (Cursor) list.replyList.getItemAtPosition(info.position);
			final int type = c.getInt(
					c.getColumnIndex("type"));

			// Type 1 rows get edit (id 1) and delete (id 2); other types get only edit.
			if (type == 1)
			{
				menu.add(0, 1, 0,
						R.string.edit_reply_sms);
				menu.add(0, 2, 0,
						R.string.delete);
			}
			else
			{
				menu.add(0, 1, 0,
						R.string.edit_reply_sms);
			}
		}
	}
}
