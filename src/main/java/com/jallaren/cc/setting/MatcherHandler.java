package com.jallaren.cc.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the SMS signature typed in the sign dialog within MAX_LENGTH characters (the figure the
 * dialog gives the box), cutting what goes beyond and leaving the cursor at the end.
 */
class MatcherHandler implements TextWatcher {
    private static final int MAX_LENGTH = 70;
    final EditText input;

    MatcherHandler(EditText input) {
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            input.setSelection(s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
