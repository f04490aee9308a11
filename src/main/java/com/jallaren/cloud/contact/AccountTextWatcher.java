/*
 * Text watcher that runs on each change to a credential field of the owning ContactAccountSwitch.
 * It first fills in a remembered password for the typed user name, then enables the login button
 * or greys it out. It reads the owner's user name field directly instead of the changed text, so
 * the result does not depend on which field fired.
 */
package com.jallaren.cloud.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jallaren.callcontrol.R;

/**
 * 账号输入框文本改变监听器
 *
 */
class AccountTextWatcher implements TextWatcher
{

    final ContactAccountSwitch owner;

    AccountTextWatcher(ContactAccountSwitch holder) {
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
        // An empty user name disables the button but leaves its background as it was, unlike the
        // empty-password branch below.
        if (TextUtils.isEmpty(userName)) {
            owner.loginButton.setEnabled(false);
        } else {
            // The remember preference file holds a flag per user name. Only when that flag is true
            // is the password looked up under the same name in the account file. An empty stored
            // password leaves the password field untouched.
            if (Boolean.valueOf(owner.getSharedPreferences("remember", 0).getBoolean(userName,
                    false))) {
                String pwd = owner.getSharedPreferences("account", 0).getString(userName, "");
                if (!TextUtils.isEmpty(pwd)) {
                    owner.passwordField.setText(pwd);
                }
            }

            // This check runs after the autofill, so a password that was just restored counts
            // toward enabling the button.
            if (TextUtils
                    .isEmpty(owner.passwordField.getText().toString())) {
                owner.loginButton.setEnabled(false);
                owner.loginButton.setBackgroundColor(owner.getResources().getColor(R.color.grey));
            } else {
                owner.loginButton.setEnabled(true);
                owner.loginButton.setBackgroundResource(R.drawable.talk_call_selector);
            }

        }
    }
}
