/*
 * When run, clears the dial page input, reaching the page through the SendMessageListener it
 * holds.
 */
package com.jallaren.cc.dial;

class ReturnToDialRunnable implements Runnable{
	final SendMessageListener activity;
	
	ReturnToDialRunnable(final SendMessageListener activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.activity.clearInput();
	}
}
