/*
 * Holds visible and enabled flags together with the CallSmsStore instance that owns them.
 */
package com.jallaren.cc.db;

public class RuleState {

	boolean visible;
	boolean enabled;
	final CallSmsStore owner;
	
	
	public RuleState(CallSmsStore outerInstance, boolean visible, boolean enabled) {
		this.owner = outerInstance;
		this.enabled = enabled;
		this.visible = visible;
	}

}
