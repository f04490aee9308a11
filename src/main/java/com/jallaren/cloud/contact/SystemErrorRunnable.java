/*
 * Shows the system error text in a tip dialog through the owner's emailDialog, then sends message
 * 44 to the owner's handler.
 */
package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class SystemErrorRunnable implements Runnable {
	final CreateAccount owner;

	SystemErrorRunnable(CreateAccount createaccount) {
		owner = createaccount;
	}

	public void run() {
		CommonHelper.showResourceMessageDialog(owner, R.string.SYSTEM_ERROR, R.string.label_tip, owner.emailDialog);
		CommonHelper.sendMessageWhat(owner.handler, 44);
	}
}
