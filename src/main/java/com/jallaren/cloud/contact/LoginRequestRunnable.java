/*
 * Submits request 12290 with Login's requestParams, routes replies to loginHandler, and stores the
 * returned value for a later cancel.
 */
package com.jallaren.cloud.contact;

class LoginRequestRunnable implements Runnable {
	final Login login;

	LoginRequestRunnable(Login login) {
		super();
		this.login = login;
	}

	public void run() {
		login.pendingRequestTime = login.netManager.submit(
				12290, login.loginHandler,
				login.requestParams, false);
	}
}
