/*
 * Click listener that dismisses owner.messageDialog whatever button was pressed. messageDialog
 * must already be set when a click arrives.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{   
    /*
     * An external field
     */
    final ContactAccountSwitch owner;
    
    DismissDialogClickListener(ContactAccountSwitch main)
    {
        owner = main;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        owner.messageDialog.dismiss();
    }
}
