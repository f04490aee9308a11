/*
 * Handles the '*' key. It hides the empty recent-call view, switches the action buttons to the
 * active background, and gives optional haptic feedback and a 100 ms DTMF tone unless the ringer
 * is silent or on vibrate. It then adds '*' to the input.
 */
package com.jallaren.cc.dial;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.Editable;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.jallaren.callcontrol.R;

class StarKeyListener implements View.OnClickListener{
	final DialingPage activity;
	
	StarKeyListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 隐藏未接来电的界面
		if(activity.noRecentCallLayout.getVisibility() == View.VISIBLE){
			activity.noRecentCallLayout.setVisibility(View.GONE);
		}
		
		activity.callButton.setBackgroundResource(R.drawable.call_number_button);
		// The add-contact button changes only when cardList holds exactly two cards.
		if(activity.cardList.size() == 2) activity.addContactButton.setBackgroundResource(R.drawable.call_number_button);
		
		if(activity.preferences.getDialShake()) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		
		if(activity.preferences.getDialSound()){
			AudioManager am = (AudioManager)activity.context.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = am.getRingerMode();
			
			//静音和振动的时候，不发出声音
			if (!(ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
				activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 100);
			}
		}
		
        // With a picked number, '*' goes in at the cursor without telling the matcher. Otherwise
        // it is appended, sent as a seed, and the cursor is moved to the end.
        if (activity.numberPicked) {
        	int pos = activity.numberInput.getSelectionStart();     
        	Editable edit = activity.numberInput.getText();      
        	edit.insert(pos, "*");     
        } else {
        	activity.numberInput.getText().append("*");
            DialingPage.contactMatcher.appendSeed2('*');
            activity.numberInput.setSelection(activity.numberInput.length());
        }

	}
}
