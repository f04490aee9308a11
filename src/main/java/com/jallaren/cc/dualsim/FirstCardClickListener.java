/*
 * Dials the dialog's number on its first SIM card through the current CallManager, then closes the
 * CallChoiceDialog.
 */
package com.jallaren.cc.dualsim;

import android.view.View;

class FirstCardClickListener implements View.OnClickListener {
    
    final CallChoiceDialog dialog;
    
    FirstCardClickListener(CallChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reads firstCard and number straight from the dialog's fields, which onCreate fills only
        // when two cards are enabled.
        CallManagerFactory.getCallManager().callWithSim(dialog.firstCard, dialog.number);
        
        dialog.finish();
    }

}
