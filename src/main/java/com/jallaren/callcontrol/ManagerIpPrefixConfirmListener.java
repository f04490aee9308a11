/*
 * Confirms the custom IP prefix typed into the dialog's view. Empty input turns the error label
 * red, shakes the field and keeps the dialog open. Otherwise the prefix is saved with prefix mode
 * 4, the field is cleared and MyManager.markIpDialFirstOpen is called.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

class ManagerIpPrefixConfirmListener implements DialogInterface.OnClickListener {
    final MyManager manager;
    final View dialogView;
    final EditText editText;
    final TextView errorView;
    
    ManagerIpPrefixConfirmListener(MyManager manager, View dialogView, TextView errorView, EditText editText) {
        this.manager = manager;
        this.dialogView = dialogView;
        this.errorView = errorView;
        this.editText = editText;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // The text is read from the view found by id, while the shake and the final clear act on
        // the editText field.
        EditText et = (EditText)dialogView.findViewById(R.id.nip_et_ipPrefix);

        if (et.getText().toString() == null || et.getText().toString().equals("")) {
            errorView.setTextColor(Color.RED);
            Animation shake = AnimationUtils.loadAnimation(manager, R.anim.shake);
            
            editText.startAnimation(shake);
        
            // keep the dialog open while the input is empty
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {}
            
            return;
        }
        
        String ipPrefix = et.getText().toString();
        manager.preferences.setIPPrefix(ipPrefix);
        manager.preferences.setIPPrefixMode(4);
        
        // Restoring mShowing to true lets this click's dismissal close the dialog, even after
        // earlier empty attempts set it to false. Any failure is ignored.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {}

        editText.getText().clear();
        manager.markIpDialFirstOpen();
    }
}
