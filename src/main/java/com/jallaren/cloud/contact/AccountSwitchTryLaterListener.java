/*
 * Click listener that, on any button, removes the owner's dialog registered under the id kept in
 * owner.retryLimit.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class AccountSwitchTryLaterListener implements android.content.DialogInterface.OnClickListener
{   
    /*
     * An external field
     */
    final ContactAccountSwitch owner;
    
    AccountSwitchTryLaterListener(ContactAccountSwitch main)
    {
        owner = main;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        // This is the same id that ContactAccountSwitchHandler passes to showDialog for message
        // 2323.
        owner.removeDialog(owner.retryLimit);
    }
}
