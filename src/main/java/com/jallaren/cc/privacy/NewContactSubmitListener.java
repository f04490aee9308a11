/*
 * Validates and saves the new or edited private contact form. It copies the trimmed name and phone
 * into the owner's fields, which NewContactConfirmListener reads later, so they are set before any
 * dialog can appear. An empty phone gives an inline red prompt and a shake animation. In mode 1, a
 * number already private for the current password id shows dialog 1, and otherwise the contact is
 * added. In mode 2, a changed number shows dialog 1 or 2, and an unchanged one updates the
 * existing record. Each direct save then opens PrivacySpace.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jallaren.callcontrol.R;

class NewContactSubmitListener implements View.OnClickListener {

    final NewPrivateContact owner;

    NewContactSubmitListener(NewPrivateContact newPrivateContact) {
        owner = newPrivateContact;
    }

    public void onClick(View v) {
        owner.extraName = owner.nameInput.getText().toString().trim();
        owner.extraPhone = owner.phoneNumberInput.getText().toString().trim();

        // The check runs on the trimmed text, so a phone of only spaces counts as empty and no
        // save happens.
        if (TextUtils.isEmpty(owner.extraPhone)) {
            owner.phoneNumberView.setText(owner.getString(R.string.input_phone_please));
            owner.phoneNumberView.setTextColor(Color.RED);
            Animation shakeAnimation = AnimationUtils.loadAnimation(owner, R.anim.shake);
            owner.phoneNumberInput.startAnimation(shakeAnimation);
        }
        else {
            // The contact id is the current private password id, so the duplicate checks and saves
            // below are scoped to that password's space.
            owner.contactId = owner.preferences.getCurrentPrivatePwdId();

            if (owner.newOrEditMode == 1) {
                if (owner.database.isPrivateNumber(owner.extraPhone, owner.contactId)) {
                    owner.showDialog(1);
                }
                else {
                    owner.database.addContact(owner.extraName, owner.extraPhone, owner.contactId, owner.handlerSpinner.getSelectedItemPosition(), owner.pendingValue, 5);
                    owner.startActivity(new Intent(owner, PrivacySpace.class));
                }
            }
            else if (owner.newOrEditMode == 2) {
                // An edit that keeps the same number skips the duplicate check and updates in
                // place, keyed by the original contactPhone. A changed number always goes through
                // a dialog.
                if (!owner.extraPhone.equals(owner.contactPhone)) {
                    if (owner.database.isPrivateNumber(owner.extraPhone, owner.contactId)) {
                        owner.showDialog(1);
                    }
                    else {
                        owner.showDialog(2);
                    }
                }
                else {
                    //modify old record
                    owner.database.updateContact(owner.contactId, owner.contactPhone, owner.extraName, owner.handlerSpinner.getSelectedItemPosition(), owner.pendingValue);
                    owner.startActivity(new Intent(owner, PrivacySpace.class));
                }
            }
        }
    }
}
