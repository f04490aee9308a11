/*
 * After confirmation, deletes the selected contact's number under the current password id, reloads
 * the list and shows a toast.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

/**
 * Listener for delete confirmation dialog.
 */
class PrivacySpaceDeleteConfirmListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceDeleteConfirmListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          // The password id scopes the delete to the records of the private space currently
          // unlocked.
          long currentId = space.prefs.getCurrentPrivatePwdId();
          space.privateContactDb.deletePrivateNumber(currentId, space.selectedContact.phoneNumber);
          space.reloadContacts();
          Toast.makeText(space, R.string.delete_countchosen_privateone, Toast.LENGTH_SHORT).show();
     }
}
