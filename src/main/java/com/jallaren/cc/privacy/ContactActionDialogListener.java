/*
 * Acts on the item picked from a list of actions for one phone number in a private conversation.
 * The picked index leads to one of several actions: viewing the contact record, sending a message,
 * adding the number to the system or private contacts, or putting it on the black or white list.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jallaren.callcontrol.AddContactToSysActivity;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.db.CallSmsManager;

class ContactActionDialogListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;
	final String phone;

	ContactActionDialogListener(PrivacyConversation conversation, String phone) {
		this.conversation = conversation;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked item's index, or a negative button id, so the case order must match
		// the dialog's item order; any value outside 0 to 6 falls to default and does nothing.
		switch (which) {
			case 0:
				// The contact record opens through conversation.context, while cases 2 to 4 start
				// their screens on the conversation activity itself.
				CommonHelper.openContactRecord(conversation.context, phone);
				break;
			case 1:
				// 发消息
				Intent sendIntent = new Intent(conversation.context, SendMessageActivity.class);
				sendIntent.putExtra("contact", phone);
				conversation.context.startActivity(sendIntent);
				break;
			case 2:
				// 添加到系统通讯录
				Intent addIntent = new Intent(conversation, AddContactToSysActivity.class);
				addIntent.putExtra("phone", phone);
				conversation.startActivity(addIntent);
				break;
			case 3:
				// 打开通讯录
				CommonHelper.openContactSearchByPhone(conversation, phone);
				break;
			case 4:
				// new_or_edit 1 with contact_phone set makes NewPrivateContact start with this
				// number filled in.
				Intent intent = new Intent(conversation, NewPrivateContact.class);
				intent.putExtra("new_or_edit", 1);
				intent.putExtra("contact_phone", phone);
				conversation.startActivity(intent);
				break;
			case 5:
				// The number fills both parameters of canAddBlack, its return value is not read,
				// and the success toast is formatted with the number.
				CallSmsManager.getInstance(conversation).canAddBlack(phone, phone);
				String string = conversation.getString(R.string.add_black_success_version5, phone);
				Toast.makeText(conversation.context, string, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Mirrors case 5 for the white list, with the number again passed twice and the
				// white-list success text shown.
				CallSmsManager.getInstance(conversation).canAddWhite(phone, phone);
				string = conversation.getString(R.string.add_white_success_version5, phone);
				Toast.makeText(conversation.context, string, Toast.LENGTH_SHORT).show();
				break;
			default:

				break;
		}
	}
}
