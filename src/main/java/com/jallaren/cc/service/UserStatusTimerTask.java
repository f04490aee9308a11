/*
 * Timer task that starts a UserStatusCheckThread only while logging is enabled and the stored user
 * status is 0.
 */
package com.jallaren.cc.service;

import com.jallaren.AppConfig;

import java.util.TimerTask;

class UserStatusTimerTask extends TimerTask {

	final ControlService service;

	UserStatusTimerTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (AppConfig.logEnabled && service.preferences.getUserStatus() == 0) {
			new UserStatusCheckThread(this).start();
		}
	}
}
