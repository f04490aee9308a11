/*
 * Flips the checked state of the row's checked_box CheckBox on each click, so a click on any view
 * carrying this listener toggles that box.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.CheckBox;

import com.jallaren.callcontrol.R;

class CheckBoxToggleListener implements View.OnClickListener {
    final InterceptedRecords records;
    final View rowView;
    CheckBoxToggleListener(InterceptedRecords id,View rowView){
        this.records=id;
        this.rowView=rowView;
    }

    public void onClick(View v) {
        // The box is looked up again from the row view on every call instead of being cached.
        if((((CheckBox)rowView.findViewById(R.id.checked_box)).isChecked())){
            ((CheckBox)rowView.findViewById(R.id.checked_box)).setChecked(false);
        }else{
            ((CheckBox)rowView.findViewById(R.id.checked_box)).setChecked(true);
        }
    }

}
