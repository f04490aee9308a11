/*
 * Restores the hint label and input field to their plain look whenever the input is edited. It
 * sets the medium text style, white text and the default edit box background before each change.
 */
package com.jallaren.callcontrol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class ResetTextStyleWatcher implements TextWatcher {
    
    final MyManager manager;
    final EditText input;
    final TextView hintView;
    final View view;
    
    ResetTextStyleWatcher(MyManager manager, EditText input, TextView hintView, View view) {
        this.manager = manager;
        this.input = input;
        this.hintView = hintView;
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
        
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length check holds for any text, so the reset runs before every edit, including the
        // first.
        if (input.getText().toString().length() >= 0) {
            hintView.setTextAppearance(view.getContext(),android.R.style.TextAppearance_Medium);
            // -1 is 0xFFFFFFFF, which is opaque white.
            hintView.setTextColor(-1);
            input.setBackgroundDrawable(manager.getResources().getDrawable(android.R.drawable.edit_text));
        }
        
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        
    }

}
