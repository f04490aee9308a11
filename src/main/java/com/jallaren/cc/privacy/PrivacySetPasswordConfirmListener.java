package com.jallaren.cc.privacy;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class PrivacySetPasswordConfirmListener implements View.OnClickListener {

    final PrivacySetActivity activity;
    final EditText passwordField;
    final EditText confirmField;
    final EditText repeatField;

    PrivacySetPasswordConfirmListener(PrivacySetActivity activity,
                                      EditText passwordField, EditText confirmField,
                                      EditText repeatField) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.repeatField = repeatField;
    }

    @Override
    public void onClick(View v) {
        String password = passwordField.getText().toString();
        String confirm = confirmField.getText().toString();
        // A new password that its repeat does not match is refused, and the dialog stays open.
        if (!confirm.equals(repeatField.getText().toString())) {
            Toast.makeText(activity, R.string.text_antilost_setpassword_diff,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // setPassword gets the current and the new entry. A result above 0 counts as success:
        // dialog 4 is removed and a toast shown. Otherwise the dialog stays open with no message.
        long uid = activity.database.setPassword(password, confirm);
        if (uid > 0) {
            activity.removeDialog(4);
            Toast.makeText(activity, R.string.password_confirm_success,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
