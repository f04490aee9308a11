/*
 * Handles the '#' key. It hides the empty recent-call view, switches the call button (and, with
 * two cards, the add-contact button) to the active background, and gives optional haptic feedback
 * and a DTMF tone. It then inserts or appends '#', except that "*#06" followed by this key shows
 * device IDs in a dialog instead.
 */
package com.jallaren.cc.dial;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.Editable;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.SimCard;

class PoundKeyListener implements View.OnClickListener{
	final DialingPage activity;
	
	PoundKeyListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 隐藏未接来电的界面
		if(activity.noRecentCallLayout.getVisibility() == View.VISIBLE){
			activity.noRecentCallLayout.setVisibility(View.GONE);
		}
		
		activity.callButton.setBackgroundResource(R.drawable.call_number_button);
		// The add-contact button gets the active background only when cardList holds exactly two
		// cards.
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
				activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 100);
			}
		}
		
		// With a picked number, '#' goes in at the cursor and the matcher is not told. Otherwise
		// it is appended and becomes a new seed.
		if ( activity.numberPicked) {
        	int pos = activity.numberInput.getSelectionStart();     
        	Editable edit = activity.numberInput.getText();      
        	edit.insert(pos, "#");    
        } else {
	        // The check runs before '#' is appended, so the typed text must be exactly "*#06" when
	        // this key is pressed.
	        if(activity.numberInput.getText().toString().equals("*#06")){
				// One SIM shows card 0's device id titled IMEI. Two SIMs show card 1's id labelled
				// MEID and card 0's id labelled IMEI. With any other count no dialog appears, but
				// the input is still cleared.
				if(activity.simInfos.size() == 1){
					String imeInfo = ((SimCard) activity.simInfos.get(0)).getDeviceId();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity.context).setTitle("IMEI").setMessage(imeInfo)
							.setPositiveButton(R.string.dialing_sure,new OwnerNoopClickListenerB(this));
					AlertDialog dialog = builder.create();
					dialog.show();
				}else if(activity.simInfos.size() == 2){
					String imeInfo ="MEID:"+ ((SimCard) activity.simInfos.get(1)).getDeviceId()+"\n\nIMEI:"+((SimCard) activity.simInfos.get(0)).getDeviceId();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity.context).setTitle(activity.context.getString(R.string.device_id)).setMessage(imeInfo)
							.setPositiveButton(R.string.dialing_sure,new OwnerNoopClickListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				// Clearing throws away the typed code, so it is never kept as a number or seed.
				activity.clearInput();
			}else{
				activity.numberInput.getText().append("#");
				DialingPage.contactMatcher.appendSeed2('#');
				// The cursor is moved to the end so that later deletes and inserts work from the
				// newly appended character.
				activity.numberInput.setSelection(activity.numberInput.length());
				activity.refreshList();
			}
        }
	}
}
