/*
 * Callback that hands one String to onStringReady.
 */
package com.jallaren.cc.common;

public interface StringListener {
	
	void onStringReady(String text);

}
