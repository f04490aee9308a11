/*
 * Handler that reacts to three message codes for a ContactAccountSwitch and ignores all others.
 * Codes 400 and 2323 first dismiss any progress dialog. After that, 400 may show an error text and
 * 2323 shows the dialog kept under retryLimit. Code 9009 passes arg1 to notifyResult.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

class ContactAccountSwitchHandler extends Handler
{   
    /*
     * An external field
     */
    final ContactAccountSwitch owner;
    
    ContactAccountSwitchHandler(ContactAccountSwitch main)
    {
        owner = main;
    }
    
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 400:
            
            if (owner.progressDialog != null)
            {
                owner.progressDialog.dismiss();
            }
            
            // An error is shown only for arg1 12290 with arg2 0, and obj must then be a Vector
            // whose first element's toString gives the text.
            if (msg.arg1 == 12290
                    && msg.arg2 == 0)
            {
                Vector vector = (Vector) msg.obj;
                
                String errorMessage = (vector.get(0)).toString();
                
                owner.showMessageDialog(errorMessage);
            }
            break;
            
        case 2323:

            if (owner.progressDialog != null)
            {
                owner.progressDialog.dismiss();
            }

            owner.showDialog(owner.retryLimit);
            break;
            
        case 9009:
            
            owner.notifyResult(msg.arg1);
            
            break;
            
        default:
            break;
        }
    }
}
