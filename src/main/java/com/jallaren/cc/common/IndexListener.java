/*
 * Callback that receives a new int index through onIndexChanged.
 */
package com.jallaren.cc.common;

public interface IndexListener {
	
	void onIndexChanged(int index);
	
}
