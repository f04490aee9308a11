/*
 * Logs event 702 and shows dialog 3. That is the id PrivacySpaceImportDialogListener removes when
 * a source is picked.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

/**
 * Click listener for "open private space" dialog entry.
 */
class PrivacySpaceOpenDialogListener implements View.OnClickListener {

    final PrivacySpace space;

    PrivacySpaceOpenDialogListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(View v) {
        UserDataManager.logEvent(space, 702);
        space.showDialog(3);
    }
}
