/*
 * Before each edit, resets the phone error label to its normal caption in medium black text and
 * gives the phone field the platform's default edit-text background.
 */
package com.jallaren.callcontrol;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher
{
    final AddContactActivity activity;

    PhoneTextWatcher(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable textViews)
    {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // A string length is never below zero, so this reset runs on every edit and clears any
        // error styling as soon as the user types.
        if (activity.phoneEdit.getText().toString().length() >= 0)
        {
            activity.phoneErrorView.setText(R.string.contact_phone);
            activity.phoneErrorView
                    .setTextAppearance(activity, android.R.style.TextAppearance_Medium);
            activity.phoneErrorView.setTextColor(Color.BLACK);
            activity.phoneEdit.setBackgroundDrawable(activity.getResources().getDrawable(
                    android.R.drawable.edit_text));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Do nothing
    }
}
