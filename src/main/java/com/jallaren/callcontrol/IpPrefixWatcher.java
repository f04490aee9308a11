/*
 * Puts the prefix field back to its normal look when the user edits it. The label gets the
 * platform medium text style in white, and the field gets the platform edit-text background,
 * replacing a red color set on the label earlier.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class IpPrefixWatcher implements TextWatcher {
    final Context dial;
    final EditText input;
    final TextView label;
    final View root;

    IpPrefixWatcher(Context context, EditText editText, TextView textView, View view) {
        dial = context;
        input = editText;
        label = textView;
        root = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // beforeTextChanged runs before each edit, so the style resets on the first keystroke and
        // again on every later one.
        if (input.getText().toString().length() >= 0) {
            label.setTextAppearance(root.getContext(), android.R.style.TextAppearance_Medium);
            // -1 is opaque white as an ARGB int.
            label.setTextColor(-1);
            input.setBackgroundDrawable(dial.getResources().getDrawable(android.R.drawable.edit_text));
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
