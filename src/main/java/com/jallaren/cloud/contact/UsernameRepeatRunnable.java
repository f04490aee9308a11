/*
 * Shows the repeated-username text in a tip dialog through the owner's emailDialog, then sends
 * message 44 to the owner's handler.
 */
package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class UsernameRepeatRunnable implements Runnable {
	final CreateAccount owner;

	UsernameRepeatRunnable(CreateAccount createaccount) {
		owner = createaccount;
	}

	public void run() {
		CommonHelper.showResourceMessageDialog(owner, R.string.USERNAME_REPEAT, R.string.label_tip, owner.emailDialog);
		CommonHelper.sendMessageWhat(owner.handler, 44);
	}
}
