/*
 * Callback interface with a single method, onUpdate, that takes no arguments and returns nothing.
 */
package com.jallaren.cc.contacts;

public interface ContactsUpdateListener {

	void onUpdate();
}
