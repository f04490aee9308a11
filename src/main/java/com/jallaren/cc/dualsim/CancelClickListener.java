/*
 * Closes the CallChoiceDialog it was built with, without placing a call.
 */
package com.jallaren.cc.dualsim;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    
    final CallChoiceDialog dialog;
    
    CancelClickListener(CallChoiceDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.finish();
    }

}
