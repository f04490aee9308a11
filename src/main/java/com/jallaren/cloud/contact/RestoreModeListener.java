/*
 * Dialog button handler that ignores which button was pressed and acts on whichever radio button
 * in modeGroup is checked at click time.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;

class RestoreModeListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;
    /**
     * Read only when the dialog is clicked, so the selection at that moment decides the action.
     */
    final RadioGroup modeGroup;

    RestoreModeListener(ContactSyncInterface contactSync, RadioGroup radioGroup) {
        this.owner = contactSync;
        this.modeGroup = radioGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Replace only shows the restore welcome and starts nothing here. Merge sets progressCount
        // to 32 and restores. No selection does nothing.
        switch (this.modeGroup.getCheckedRadioButtonId()) {
        case R.id.restore_replace_exsit:
            this.owner.showRestoreWelcome();
            return;
        case R.id.restore_merge_exsit:
            LogUtil.debug("do_restore");
            this.owner.progressCount = 32;
            this.owner.startRestore(this.owner.progressCount);
            return;
        default:
            return;
        }
    }
}
