/*
 * Dialog button handler that does nothing, so a press only dismisses the dialog, as AlertDialog
 * buttons do.
 */
package com.jallaren.cc.dial;

import android.content.DialogInterface;

class OwnerNoopClickListener implements DialogInterface.OnClickListener
{
    final PoundKeyListener owner;

    OwnerNoopClickListener(PoundKeyListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
