/*
 * Click handler that sets the stored checkBox to the opposite of the state read from the
 * R.id.checked_box view inside container.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.CheckBox;

import com.jallaren.callcontrol.R;

class CheckToggleListener implements View.OnClickListener {

    final InterceptRecordDetail detail;

    final View container;

    final CheckBox checkBox;

    CheckToggleListener(InterceptRecordDetail detail, View container, CheckBox checkBox) {
        this.detail = detail;
        this.container = container;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The state is read from the box found in container at click time. When that is the same
        // view as checkBox, each click inverts it.
        CheckBox checkBox = (CheckBox) container.findViewById(R.id.checked_box);
        boolean flag = checkBox.isChecked();
        if (flag) {
            this.checkBox.setChecked(false);
        } else {
            this.checkBox.setChecked(true);
        }
    }
}
