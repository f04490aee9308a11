/*
 * Handles taps on the password keypad, with the key chosen by the view id. Clear empties the
 * field, back removes the last character, and any other id appends a digit. Every tap first
 * vibrates. After every tap, the enter icon and the counter are refreshed from the new text.
 */
package com.jallaren.cc.privacy;

import android.view.View;

class PasswordKeypadClickListener implements View.OnClickListener {

    final PrivacyKeypadAdapter keypad;

    PasswordKeypadClickListener(PrivacyKeypadAdapter keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        keypad.vibrator.vibrate(keypad.vibratePattern, -1);
        switch (id) {
            case 9 /* BUTTON_CLEAR */: {
                String upStr = keypad.input.getText().toString();
                if (upStr.length() > 0) {
                }
                keypad.input.setText("");
            }
            break;
            case 11 /* BUTTON_BACK */:
                keypad.deleteLastChar();
                break;
            default:
                // Id 10 appends 0, and any other id appends id + 1, so id 3 appends "4". The title
                // is refreshed before the digit is added.
                int val = id == 10 ? 0 : v.getId() + 1;
                keypad.updateTitleForMode();
                keypad.input.setText(keypad.input.getText().toString() + val);
                break;
        }
        keypad.updateEnterIcon();
        keypad.updateCounter();
    }
}
