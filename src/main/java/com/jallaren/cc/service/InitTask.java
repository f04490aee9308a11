package com.jallaren.cc.service;

import com.jallaren.callcontrol.CardRecognition;

class InitTask extends Thread {

	private final ControlService service;

	InitTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The data files are deleted before they are copied again, and the SMS filter is loaded
		// from them (ControlService.replaceDataFiles).
		service.preferences.removekey("user_level_name");
		service.preferences.removekey("user_level");
		service.replaceDataFiles();
		CardRecognition.initCardData();
		service.saveBlacklistNumbers();
	}
}
