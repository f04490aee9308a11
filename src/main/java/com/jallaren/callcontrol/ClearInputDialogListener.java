/*
 * Clears the input field and reopens dialog 24 when the button is pressed, whichever button it
 * was.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;

class ClearInputDialogListener implements DialogInterface.OnClickListener {
         
    final MyManager manager;
    final EditText inputField;
    
    ClearInputDialogListener(MyManager manager, EditText inputField) {
        this.manager = manager;
        this.inputField = inputField;
    }
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Sets the private mShowing field, declared on the dialog class's superclass, back to
            // true so the dismissal is not skipped. Any failure is ignored.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {}
        inputField.getText().clear();
        manager.showDialog(24);
    }

}
