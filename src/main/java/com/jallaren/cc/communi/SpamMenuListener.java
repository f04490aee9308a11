/*
 * Handles a choice from a number's action list on the record detail screen, using the chosen index
 * to dial, compose a message, add a contact, search contacts by phone, or add the number to the
 * black or white list.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallSmsManager;

class SpamMenuListener implements DialogInterface.OnClickListener {

	final SysContactsRecordDetail detail;
	final String number;

	SpamMenuListener(SysContactsRecordDetail detail, String number) {
		this.detail = detail;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

		// arg1 is the index of the chosen item; indexes outside 0 to 5 do nothing.
		switch (arg1) {
		case 0:
			ApnHelper.dialNumber(detail.context, number);
			break;
			
		case 1:
			detail.sendMessageTo(number);
			break;
			
		case 2:
			ApnHelper.insertContact(detail.context, number);
			break;
			
		case 3:
			CommonHelper.openContactSearchByPhone(detail.context, number);
			break;
			
		case 4:
			// The number is passed as both name and number, then a toast showing the number
			// confirms the addition.
			CallSmsManager.getInstance(detail.context).canAddBlack(number, number);
			String blackName = detail.getString(R.string.add_black_success_version5, number);
			Toast.makeText(detail.context, blackName, Toast.LENGTH_SHORT).show();
			break;
			
		case 5:
			CallSmsManager.getInstance(detail.context).canAddWhite(number, number);
			String whiteName = detail.getString(R.string.add_white_success_version5, number);
			Toast.makeText(detail.context, whiteName, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
