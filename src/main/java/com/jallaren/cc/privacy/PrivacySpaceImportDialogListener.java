/*
 * Starts the import chosen in the import dialog (dialog 3): 0 contacts, 1 call log, 2 SMS, 3
 * manual entry. Sources 0 to 2 are first checked for data. When a source is empty, its index goes
 * into emptyType and the no-data dialog is shown instead of an import screen. Manual entry opens
 * NewPrivateContact in create mode.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.SmsRepository;
import com.jallaren.cc.contacts.ContactsSearchActivity;

/**
 * Listener implementation for import source selection dialog actions.
 */
class PrivacySpaceImportDialogListener implements DialogInterface.OnClickListener {

     final PrivacySpace space;

     PrivacySpaceImportDialogListener(PrivacySpace space) {
          this.space = space;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
          // All three data helpers are built on every click, whichever source was picked.
          ContactsHelper ctHelper = new ContactsHelper(space);
          SmsRepository smsRepository = SmsRepository.getInstance(space);
          CallLogManager callLogManager = new CallLogManager(space);
          // Dialog 3 is removed before branching, so it is gone even when the no-data dialog
          // replaces the import screen.
          space.removeDialog(3);
          Intent i = new Intent(space, ImportPrivateContact.class);
          switch (which) {
               case 0:
                    if (ctHelper.getContactsWithPhoneCount() == 0) {
                         space.emptyType = which;
                         space.showNoDataDialog();
                         return;
                    }
                    Intent searchOnContactsName = new Intent(space, ContactsSearchActivity.class);
                    searchOnContactsName.putExtra("group", 5);
                    searchOnContactsName.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 6);
                    // The contact search opens with group 5 and search mode 6 under request code
                    // 23, so its result returns to onActivityResult under that code.
                    space.startActivityForResult(searchOnContactsName, 23);
                    break;
               case 1:
                    if (callLogManager.getCallLogCount() == 0) {
                         space.emptyType = which;
                         space.showNoDataDialog();
                         return;
                    }
                    // from_where tells ImportPrivateContact which source to load: 1 is the call
                    // log and 2 is SMS.
                    i.putExtra("from_where", 1);
                    space.startActivity(i);
                    break;
               case 2:
                    if (smsRepository.countSms() == 0) {
                         space.emptyType = which;
                         space.showNoDataDialog();
                         return;
                    }
                    i.putExtra("from_where", 2);
                    space.startActivity(i);
                    break;
               case 3:
                    Intent newIntent = new Intent(space, NewPrivateContact.class);
                    newIntent.putExtra("new_or_edit", 1);
                    space.startActivity(newIntent);
                    break;
               default:
                    break;
          }
     }
}
