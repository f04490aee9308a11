/*
 * Submits request 12291 through the activity's netClient with accountParams, sending replies to
 * handler2; the value submit returns is not kept.
 */
package com.jallaren.cloud.contact;

class ChangePasswdRequestRunnable implements Runnable {
	final ChangePasswd changePasswdActivity;

	ChangePasswdRequestRunnable(ChangePasswd changePasswd) {
		super();
		this.changePasswdActivity = changePasswd;
	}

	@Override
	public void run() {
		changePasswdActivity.netClient.submit(12291,
				changePasswdActivity.handler2,
				changePasswdActivity.accountParams, false);
	}

}
