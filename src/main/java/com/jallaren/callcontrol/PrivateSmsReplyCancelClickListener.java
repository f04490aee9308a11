/*
 * A click on the cancel view finishes the multiple-delete screen without deleting anything.
 */
package com.jallaren.callcontrol;

import android.view.View;

class PrivateSmsReplyCancelClickListener implements View.OnClickListener {
	final PrivateSmsReplyMultipleDeleteList owner;
	
	PrivateSmsReplyCancelClickListener(
			PrivateSmsReplyMultipleDeleteList owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.finish();
	}

}
