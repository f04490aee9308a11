/*
 * Turns a long press on the zero key into a "+" in DialingPage's number field. It hides the
 * empty-state layout and gives the same vibration and ringer-aware feedback as a digit tap, but
 * the DTMF 0 tone lasts 200 ms.
 */
package com.jallaren.cc.dial;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.HapticFeedbackConstants;
import android.view.View;

class DialpadZeroLongClickListener implements View.OnLongClickListener {

    final DialingPage owner;

    DialpadZeroLongClickListener(DialingPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.noRecentCallLayout.getVisibility() == View.VISIBLE) {
            owner.noRecentCallLayout.setVisibility(View.GONE);
        }

        if (owner.preferences.getDialShake()) {
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }

        if (owner.preferences.getDialSound()) {
            AudioManager audio = (AudioManager) owner.context
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            if (mode != AudioManager.RINGER_MODE_SILENT
                    && mode != AudioManager.RINGER_MODE_VIBRATE) {
                owner.toneGenerator
                        .startTone(ToneGenerator.TONE_DTMF_0, 200);
            }
        }
        
        // As with digits, "+" is inserted at the cursor when numberPicked is set; otherwise it is
        // appended and also passed to the contact matcher.
        owner.numberInput.setTextSize(28f);
        if (owner.numberPicked) {
            int pos = owner.numberInput.getSelectionStart();
            owner.numberInput.getText().insert(pos, "+");
        } else {
            owner.numberInput.getText().append("+");

            DialingPage.contactMatcher.appendSeed2('+');
        }

        // Returning true consumes the long press, so no ordinary click fires for the same press.
        return true;
    }

}
