/*
 * Handles a tap on one dialpad digit key for DialingPage. It restyles the owner's buttons, hides
 * the empty-state layout and writes the digit into the shared number field. It then gives haptic
 * and DTMF tone feedback as the owner's preferences allow. Each key gets its own instance carrying
 * its digit text and tone number, and all state it changes lives on the owner.
 */
package com.jallaren.cc.dial;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.jallaren.callcontrol.R;

class DialpadDigitClickListener implements View.OnClickListener {

    final DialingPage owner;

    final String digit;
    
    /**
     * Chooses the tone in onClick: 0 to 9 map to TONE_DTMF_0 to TONE_DTMF_9, and any other value
     * plays no tone.
     */
    final int toneIndex;

    DialpadDigitClickListener(DialingPage owner, String digit, int toneIndex) {
        this.owner = owner;
        this.digit = digit;
        this.toneIndex = toneIndex;
    }

    @Override
    public void onClick(View v) {
        owner.callButton.setBackgroundResource(R.drawable.call_number_button);

        // The add-contact button is restyled only when the owner's card list holds exactly two
        // entries.
        if (owner.cardList.size() == 2){
            owner.addContactButton.setBackgroundResource(R.drawable.call_number_button);
        }

        if (owner.noRecentCallLayout.getVisibility() == View.VISIBLE) {
            owner.noRecentCallLayout.setVisibility(View.GONE);
        }

        owner.numberInput.setTextSize(28f);
        // When numberPicked is set, the digit goes in at the cursor so a picked number can be
        // edited in place. Otherwise it is appended, fed to the shared contact matcher, and the
        // cursor is moved to the end so the next append follows it.
        if (owner.numberPicked) {
            int pos = owner.numberInput.getSelectionStart();
            owner.numberInput.getText().insert(pos, digit);
        } else {
            owner.numberInput.getText().append(digit);

            DialingPage.contactMatcher.appendSeed2(digit.charAt(0));

            owner.numberInput.setSelection(owner.numberInput.length());
        }

        // 震动
        if (owner.preferences.getDialShake()) {
            // FLAG_IGNORE_GLOBAL_SETTING makes the device vibrate even when system-wide haptic
            // feedback is off, so the app's dial-shake preference alone decides.
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }

        // 铃声
        if (owner.preferences.getDialSound()) {
            AudioManager audio = (AudioManager) owner.context
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            // Tones play only in normal ringer mode; silent and vibrate modes skip them, and each
            // tone lasts 100 ms.
            if (mode != AudioManager.RINGER_MODE_SILENT
                    && mode != AudioManager.RINGER_MODE_VIBRATE) {

                switch (toneIndex) {
                case 0:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
                    break;
                case 1:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 100);
                    break;
                case 2:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_2, 100);
                    break;
                case 3:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_3, 100);
                    break;
                case 4:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_4, 100);
                    break;
                case 5:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_5, 100);
                    break;
                case 6:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_6, 100);
                    break;
                case 7:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 100);
                    break;
                case 8:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_8, 100);
                    break;
                case 9:
                    owner.toneGenerator.startTone(ToneGenerator.TONE_DTMF_9, 100);
                    break;
                }
            }

        }
    }

}
