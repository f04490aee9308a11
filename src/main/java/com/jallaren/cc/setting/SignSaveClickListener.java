/*
 * Save button listener for the sign dialog: it stores the entered text as the sign, shows a short
 * success toast, and, if a handler was given, sends it message 4.
 */
package com.jallaren.cc.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

final class SignSaveClickListener implements DialogInterface.OnClickListener {
    final Preferences preferences;
    final EditText signInput;
    final Handler handler;

    SignSaveClickListener(Preferences preferences, EditText signInput, Handler handler) {
        this.preferences = preferences;
        this.signInput = signInput;
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        preferences.setSign(signInput.getText().toString());
        // The toast takes its context from the dialog, so this listener must be attached to an
        // AlertDialog for the cast to succeed.
        Toast.makeText(((AlertDialog) dialog).getContext(), R.string.save_sign_success,
                Toast.LENGTH_SHORT).show();
        // With a null handler, no message is sent; the sign is saved either way.
        if(null != handler) {
            Message msg = handler.obtainMessage(4);
            handler.sendMessage(msg);
        }
    }
}
