/*
 * Preference click handler that builds the scene dialog from RegularTimeInterception and shows it,
 * returning true to mark the click handled.
 */
package com.jallaren.callcontrol;

import android.preference.Preference;

class RegularTimeClickListener implements Preference.OnPreferenceClickListener{

	final RegularTimeInterception interception;
	
	RegularTimeClickListener(RegularTimeInterception interception){
		this.interception = interception;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		interception.createSceneDialog().show();
		return true;
	}

}
