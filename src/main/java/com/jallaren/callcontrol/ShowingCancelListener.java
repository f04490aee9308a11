/*
 * On cancel, restores the dialog's private mShowing flag, drops dialog 25 and reopens dialog 24.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ShowingCancelListener implements DialogInterface.OnCancelListener {
    
    final MyManager manager;
    
    ShowingCancelListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onCancel(DialogInterface dialog) {
        try {
            // Setting mShowing to true undoes a false value such as the one
            // ManagerIpPrefixConfirmListener sets, so the removal really dismisses the dialog.
            // Failures are ignored.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {}
        manager.removeDialog(25);
        manager.showDialog(24);
    }
}
