/*
 * Copies private contacts back into the phone's contacts. With restorePending set, every record in
 * contacts is copied; otherwise only selectedContact is.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallRecord;

/**
 * Listener for confirmation dialog that restores deleted entries.
 */
class PrivacySpaceRestoreListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceRestoreListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          if (space.restorePending) {
              for (CallRecord cl : space.contacts) {
                   // A record whose name and number are already present is skipped, so running the
                   // restore twice adds no duplicates.
                   if (!space.phoneNumberHelper.containsContact(cl.name, cl.phoneNumber)) {
                        space.phoneNumberHelper.insertContact(cl.name, cl.phoneNumber);
                   }
              }
              // The success toast appears whatever the inserts returned, and also when contacts is
              // empty.
              Toast.makeText(space, R.string.restore_suc, Toast.LENGTH_SHORT).show();
          } else {
              if (!space.phoneNumberHelper.containsContact(space.selectedContact.name, space.selectedContact.phoneNumber)) {
                   space.phoneNumberHelper.insertContact(space.selectedContact.name, space.selectedContact.phoneNumber);
              }
              Toast.makeText(space, space.getString(R.string.restore_one_suc, space.selectedContact.name), Toast.LENGTH_SHORT).show();
          }
     }
}
