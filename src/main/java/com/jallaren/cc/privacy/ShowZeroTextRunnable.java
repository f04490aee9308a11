/*
 * Runnable that calls showImportSuccessDialog with 0 and the text given at construction.
 */
package com.jallaren.cc.privacy;

class ShowZeroTextRunnable implements Runnable{
	final PrivacySpace space;
	final String text;
	ShowZeroTextRunnable(PrivacySpace s, String string) {
		space = s;
		text = string;
	}
	
	@Override
	public void run(){
		space.showImportSuccessDialog(0, text);
	}
}
