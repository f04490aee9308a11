/*
 * Validates and saves a typed IP prefix. Empty input turns the hint red, shakes the field and sets
 * the dialog's private mShowing flag to false. Otherwise the prefix is saved with prefix mode 4,
 * the flag is set back to true, the pending auto IP dial mode is applied, and the summary and
 * dependent preferences are updated before the dialog is dismissed.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

class IpPrefixConfirmListener implements DialogInterface.OnClickListener {
    final TextView hint;
    final AutoIPDial dial;
    final EditText input;
    final View root;

    IpPrefixConfirmListener(AutoIPDial autoIPDial, View view, TextView textView, EditText editText) {
        dial = autoIPDial;
        root = view;
        hint = textView;
        input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The text is read from the view found under root by id, while input is the view that gets
        // shaken and cleared.
        EditText editText = (EditText) root.findViewById(R.id.nip_et_ipPrefix);
        String obj = editText.getText().toString();
        // Only an empty string fails the check; text made only of spaces passes.
        if (obj == null || obj.equals("")) {
            // -65536 is opaque red as an ARGB int.
            hint.setTextColor(-65536);
            Animation loadAnimation = AnimationUtils.loadAnimation(dial, R.anim.shake);
            input.startAnimation(loadAnimation);
            // Clearing the private showing flag keeps the dialog open after the click
            try {
                Field declaredField = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                declaredField.setAccessible(true);
                declaredField.set(dialogInterface, Boolean.valueOf(false));
                return;
            } catch (Exception e) {
                return;
            }
        }
        dial.preferences.setIPPrefix(editText.getText().toString());
        dial.preferences.setIPPrefixMode(4);
        try {
            // mShowing must be true again before the dismiss at the end, otherwise a rejected
            // empty attempt would leave the dialog stuck open. A reflection failure is ignored.
            Field declaredField2 = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            declaredField2.setAccessible(true);
            declaredField2.set(dialogInterface, Boolean.valueOf(true));
        } catch (Exception e2) {
        }
        dial.preferences.setAutoIPDialMode(dial.autoIPDialSelection);
        dial.refreshPreferenceScreen();
        input.getText().clear();
        // The summary is the auto_ip_dial array entry at autoIPDialSelection, so the selection
        // must be a valid index into that array.
        dial.autoIPDialPref.setSummary(dial.getResources().getStringArray(R.array.auto_ip_dial)[dial.autoIPDialSelection]);
        dial.updatePreferencesForMode(dial.autoIPDialSelection);
        dialogInterface.dismiss();
    }
}
