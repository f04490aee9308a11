/*
 * Dials the dialog's number on its second SIM card through the current CallManager, then closes
 * the CallChoiceDialog.
 */
package com.jallaren.cc.dualsim;

import android.view.View;

class SecondCardClickListener implements View.OnClickListener {
    
    final CallChoiceDialog dialog;
    
    SecondCardClickListener(CallChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reads secondCard and number straight from the dialog's fields, which onCreate fills only
        // when two cards are enabled.
        CallManagerFactory.getCallManager().callWithSim(dialog.secondCard, dialog.number);
        
        dialog.finish();
    }

}
