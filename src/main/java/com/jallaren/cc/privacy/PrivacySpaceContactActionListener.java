/*
 * Runs the action picked from the private contact options dialog. Position 0 dials, 1 opens the
 * private conversation, 2 opens the contact editor and 3 shows dialog 2. Every pick, including any
 * other position, then removes dialog 1.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.dualsim.CallManagerFactory;

/**
 * Listener for private contact options dialog.
 */
class PrivacySpaceContactActionListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceContactActionListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          switch (which) {
               case 0:
                    // Dialing and editing use selectedContact, but the conversation reads the
                    // record at selectedPosition in contacts, so both must point to the same
                    // contact.
                    CallManagerFactory.getCallManager().callNumber(space, space.selectedContact.phoneNumber);
                    break;
               case 1:
                    CallRecord c = space.contacts.get(space.selectedPosition);
                    Intent intent = new Intent(space, PrivacyConversation.class);
                    intent.putExtra("name", c.name);
                    intent.putExtra("phone", c.phoneNumber);
                    // The conversation receives ruleType under "photo_id" and spamType under
                    // "incoming_call_handle". The receiving screen reads these keys, so they must
                    // stay in step with it.
                    intent.putExtra("photo_id", c.ruleType);
                    intent.putExtra("incoming_call_handle", c.spamType);
                    intent.putExtra("input_method", true);
                    space.startActivity(intent);
                    break;
               case 2:
                    Intent newintent = new Intent(space, NewPrivateContact.class);
                    // A new_or_edit value of 2 opens NewPrivateContact on an existing contact. The
                    // import dialog uses 1 to create one.
                    newintent.putExtra("new_or_edit", 2);
                    newintent.putExtra("contact_name", space.selectedContact.name);
                    newintent.putExtra("contact_phone", space.selectedContact.phoneNumber);
                    newintent.putExtra("incoming_call_handle", space.selectedContact.spamType);
                    space.startActivity(newintent);
                    break;
               case 3:
                    space.showDialog(2);
                    break;
               default:
                    break;
          }

          // Dialog 1 is removed after the chosen action has started, whatever the choice.
          space.removeDialog(1);
    }
}
