/*
 * Adds every pending number to the private contact database when the dialog button is pressed. It
 * reports success with a count and reloads the list only if no insert returned 0.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

/**
 * Checks if all pending numbers have been added to private contacts and show appropriate feedback.
 */
class PrivacySpaceAddedCheckListener implements DialogInterface.OnClickListener {

    final PrivacySpace space;

    PrivacySpaceAddedCheckListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean flag = true;
        // The loop does not stop at a failure, so the numbers after a failed one are still tried.
        for (int i = 0; i < space.pendingNumbers.size(); i++) {
            int insertRet = space.privateContactDb.addPrivateNumber(space.pendingNumbers.get(i));
            if (insertRet == 0) {
                flag = false;
            }
        }

        // With three numbers and all results non-zero, the toast reports 3 and the list reloads.
        // One zero result suppresses both. An empty list counts as success and reports 0.
        if (flag) {
            StringBuffer showMessage = new StringBuffer();
            showMessage.append(space.getString(R.string.have_added_private_contact, space.pendingNumbers.size()));
            Toast ft = Toast.makeText(space, showMessage.toString(), Toast.LENGTH_SHORT);
            ft.show();
            space.reloadContacts();
        }
    }
}
