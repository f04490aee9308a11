/*
 * Sets the clicked dialog's private mShowing flag back to true, then opens the IP prefix choice
 * dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ShowingFlagDialogListener implements DialogInterface.OnClickListener {
    final AutoIPDial dial;

    ShowingFlagDialogListener(AutoIPDial autoIPDial) {
        dial = autoIPDial;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Restore the dialog's private showing flag so it closes normally again
        try {
            // The field is looked up on the superclass of the dialog's runtime class. If it is
            // absent or access fails, the exception is ignored and the prefix dialog still opens.
            Field declaredField = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            declaredField.setAccessible(true);
            declaredField.set(dialogInterface, Boolean.valueOf(true));
        } catch (Exception e) {
        }
        dial.createIpPrefixChoiceDialog().show();
    }
}
