/*
 * Handles a click that opens the system contact-insert screen, prefilling the typed number as a
 * home phone, and then clears the dial input. Haptic feedback comes first, and only when the
 * dial-shake preference is on.
 */
package com.jallaren.cc.dial;

import android.content.Intent;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.HapticFeedbackConstants;
import android.view.View;

class AddContactListener implements View.OnClickListener{
	final DialingPage activity;
	
	AddContactListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.preferences.getDialShake()) {
			// FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when system-wide haptic
			// feedback is turned off.
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		
		Intent intent=new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.putExtra(Contacts.Intents.Insert.PHONE, activity.numberInput.getText().toString());
        intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_HOME);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        activity.context.startActivity(intent);
        
        // startActivity only queues the new screen, so the input is emptied right away and the
        // dial page is blank when the user returns.
        activity.clearInput();
	}
}
