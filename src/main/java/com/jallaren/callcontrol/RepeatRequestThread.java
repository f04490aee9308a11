/*
 * Submits request 4103 to messageHandler up to repeatCount times, then posts 999 if the new user
 * level is 4, else 846.
 */
package com.jallaren.callcontrol;

class RepeatRequestThread extends Thread {
	final int repeatCount;
	final boolean repeat;
	final int intervalSeconds;
	private final MyManager manager;

	RepeatRequestThread(MyManager manager, int i, boolean flag,
			int j) {
		this.manager = manager;
		repeatCount = i;
		repeat = flag;
		intervalSeconds = j;
	}

	public void run() {
		// pendingStart stays true from the first request until the final message is sent.
		manager.pendingStart = true;
		// Zero repeats send no request but still post the final message; with repeat false just
		// one goes out.
		for (int i = 0; i < repeatCount; i++) {
			manager.checkId 
			=manager.requestManager.submit(4103, manager.messageHandler, manager.pendingReader, true);
			if (!repeat)
				break;
			try {
				// Also sleeps after the last request: 3 repeats at 5 seconds wait about 15 seconds
				// in all.
				sleep(intervalSeconds * 1000);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}

		if (manager.preferences.getNewUserLevel() == 4) {
			manager.messageHandler.sendEmptyMessage(999);
		} else {
			manager.messageHandler.sendEmptyMessage(846);
		}
		manager.pendingStart = false;
	}
}
