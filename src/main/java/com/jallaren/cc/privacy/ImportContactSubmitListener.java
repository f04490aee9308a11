/*
 * Handles the import button. It counts the checked rows of the owner's contact list and shows a
 * short toast if there are none; otherwise it shows a wait dialog and starts ImportContactTask.
 */
package com.jallaren.cc.privacy;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class ImportContactSubmitListener implements View.OnClickListener {

    final ImportPrivateContact owner;

    ImportContactSubmitListener(ImportPrivateContact importPrivateContact) {
        owner = importPrivateContact;
    }

    public void onClick(View v) {
        int count = 0;
        // Reads the ListView's own checked state for each position, so the count matches what the
        // user ticked on screen.
        for (int i = 0; i < owner.contactList.getCount(); i++) {
            if (owner.contactList.isItemChecked(i)) {
                count++;
            }
        }
        if (count == 0) {
            Toast.makeText(owner, R.string.select_contact, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is stored on the owner, so it stays reachable after this listener
            // returns.
            owner.importDialog = new ProgressDialog(owner);
            owner.importDialog.setProgress(1);
            owner.importDialog.setMessage(owner.getString(R.string.wait));
            owner.importDialog.show();
            new ImportContactTask(owner).execute();
        }
    }
}
