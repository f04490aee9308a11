/*
 * With at least one checked item, shows the progress dialog and starts the owner's delete thread;
 * with none checked, shows the empty-selection toast instead.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

class PrivateSmsReplyDeleteClickListener  implements View.OnClickListener{
	final PrivateSmsReplyMultipleDeleteList owner;
	
	PrivateSmsReplyDeleteClickListener (
			PrivateSmsReplyMultipleDeleteList owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int count = owner.countCheckedItems();
		if (count > 0) {
			owner.showProgressDialog();
			owner.deleteThread.start();
		} else {
			Toast.makeText(owner, R.string.import_select_empty,
					Toast.LENGTH_SHORT).show();
		}
	}

}
