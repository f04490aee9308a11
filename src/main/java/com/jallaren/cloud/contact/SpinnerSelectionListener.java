/*
 * Copies the chosen option text into the username field when the spinner selection changes.
 */
package com.jallaren.cloud.contact;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ContactNetworkUsrEx owner;
    final String[] options;

    SpinnerSelectionListener(ContactNetworkUsrEx contactNetworkUsrEx, String[] options) {
        this.owner = contactNetworkUsrEx;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is read from the spinner rather than from the callback argument. It is
        // bounds-checked against options, and 0 is View.VISIBLE, so text is copied only while the
        // option title is shown.
        int option = this.owner.optionSpinner.getSelectedItemPosition();
        if (option >= 0 && option < this.options.length && this.owner.optionTitle.getVisibility() == 0) {
            this.owner.usernameInput.setText(this.options[option]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
