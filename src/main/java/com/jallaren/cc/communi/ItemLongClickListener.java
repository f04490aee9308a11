/*
 * Forwards a long press on a detail row to the activity's onLongClick, passing the call part or
 * the message text view.
 */
package com.jallaren.cc.communi;

import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SysContactsRecordDetail owner;

	ItemLongClickListener(SysContactsRecordDetail owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long rowId) {
		View smsView = view.findViewById(R.id.sms_view);
		View callView = view.findViewById(R.id.call_view);
		// ConversationAdapter hides sms_view on call rows, so GONE marks a call row.
		if (smsView.getVisibility() == View.GONE) {
			owner.onLongClick(callView);
		} else {
			View smsTop = view.findViewById(R.id.sms_top);
			owner.onLongClick(smsTop);
		}
		// Returning true consumes the long press.
		return true;
	}

}
