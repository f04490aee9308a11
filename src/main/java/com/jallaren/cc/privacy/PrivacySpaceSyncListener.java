package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceSyncListener implements DialogInterface.OnClickListener {

    final PrivacySpace space;

    PrivacySpaceSyncListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Messages 3 and 4 are sent before and after adding contactNumbers. The adding runs
        // inside this click callback.
        space.uiHandler.sendEmptyMessage(3);
        for (String number : space.contactNumbers) {
            space.phoneNumberHelper.insertContact(number, number);
        }
        space.uiHandler.sendEmptyMessage(4);
    }
}
