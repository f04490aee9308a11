package com.jallaren.cc.service;

import com.jallaren.ApnHelper;
import com.jallaren.SMSFilter;
import com.jallaren.callcontrol.CardRecognition;

class InitTask extends Thread {

	private final ControlService service;

	InitTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The data files are deleted before they are copied again. The SMS filter is set up only
		// when ApnHelper.isOne(1) holds. As in StartupThread, a scan waiting on SMSFilter.lock for
		// the rule files goes on once they are loaded.
		service.preferences.removekey("user_level_name");
		service.preferences.removekey("user_level");
		synchronized (SMSFilter.lock) {
			service.deleteDataFiles();
			service.copyDataFiles();
			if (ApnHelper.isOne(1)) {
				service.initSmsFilter(ControlService.appContext);
			}
			SMSFilter.lock.notifyAll();
		}
		CardRecognition.initCardData();
		service.saveBlacklistNumbers();
	}
}
