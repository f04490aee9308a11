/*
 * Text watcher that enables the owner's login button only when both the user name and password
 * fields are non-empty. It reads both fields directly on every change. A disabled button gets a
 * grey background, and an enabled one gets the call selector drawable back.
 */
package com.jallaren.cloud.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jallaren.callcontrol.R;

class CredentialsTextWatcher implements TextWatcher {

    final ContactAccountSwitch owner;

    CredentialsTextWatcher(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String userName = owner.userField.getText().toString();
        String pwd = owner.passwordField.getText().toString();
        // Unlike AccountTextWatcher, this watcher fills in no remembered password, so an empty
        // password keeps the button disabled.
        if (TextUtils
                .isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            owner.loginButton.setEnabled(false);
            owner.loginButton.setBackgroundColor(owner.getResources().getColor(R.color.grey));
        } else {
            owner.loginButton.setEnabled(true);
            owner.loginButton.setBackgroundResource(R.drawable.talk_call_selector);
        }
    }
}
