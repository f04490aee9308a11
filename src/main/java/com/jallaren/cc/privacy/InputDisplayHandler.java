/*
 * Runs on the thread that creates it and applies keypad edits to the shared PrivacyKeypadAdapter
 * views. It rewrites the input text, switches the enter icon and refreshes the length counter out
 * of 15.
 */
package com.jallaren.cc.privacy;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jallaren.callcontrol.R;

/** 处理更新输入框显示文字值的handler * */
class InputDisplayHandler extends Handler {

    final PrivacyKeypadAdapter keyboard;

    InputDisplayHandler(PrivacyKeypadAdapter keypadAdapter) {
        super();
        this.keyboard = keypadAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg2 == 0 is handled; every other value leaves the views unchanged.
        switch (msg.arg2) {
            case 0:
                // One remaining character empties the input. Otherwise the input becomes
                // confirmValue minus its last character, so confirmValue 1234 gives 123.
                if (keyboard.input.getText().toString().length() == 1) {
                    keyboard.input.setText("");
                } else {
                    keyboard.input.setText(keyboard.confirmValue.substring(0,
                            keyboard.confirmValue.length() - 1));
                    keyboard.counterView.setText("0/15");
                }
                // Enter looks active once the trimmed text reaches 3 characters, matching the
                // 3-character minimum checked when enter is pressed; 2 characters keeps the normal
                // icon.
                if (keyboard.input.getText().toString().trim().length() < 3) {
                    keyboard.enterButton
                            .setImageResource(R.drawable.dialer_enter_normal);
                } else {
                    keyboard.enterButton
                            .setImageResource(R.drawable.dialer_enter_active);
                }

                // When the counter is enabled it shows length/15 and turns red at exactly 15
                // characters. For example, 15 characters show a red 15/15 and 14 show a blue
                // 14/15.
                if (keyboard.showCounter) {
                    keyboard.counterView.setVisibility(View.VISIBLE);
                    if (keyboard.input.getText().toString().length() == 15) {
                        keyboard.counterView.setTextColor(Color.RED);
                    } else {
                        keyboard.counterView.setTextColor(
                                keyboard.counterView.getResources().getColor(R.color.nq_blue));
                    }
                    keyboard.counterView.setText(keyboard.input
                            .getText().toString().length()
                            + "/15");
                }
                break;
        }
    }
}
