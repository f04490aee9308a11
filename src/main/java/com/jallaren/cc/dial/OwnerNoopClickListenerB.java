/*
 * Second dialog button handler that does nothing; a press only dismisses the dialog, the default
 * for AlertDialog buttons.
 */
package com.jallaren.cc.dial;

import android.content.DialogInterface;

class OwnerNoopClickListenerB implements DialogInterface.OnClickListener
{
    final PoundKeyListener owner;

    OwnerNoopClickListenerB(PoundKeyListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
