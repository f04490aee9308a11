/*
 * Runnable that calls showImportSuccessDialog with 1 and the text given at construction.
 */
package com.jallaren.cc.privacy;

class ShowOneTextRunnable implements Runnable {
	final PrivacySpace space;
	final String text;
	ShowOneTextRunnable(PrivacySpace s, String string) {
		space = s;
		text = string;
	}
	
	@Override
	public void run(){
		space.showImportSuccessDialog(1, text);
	}
}
