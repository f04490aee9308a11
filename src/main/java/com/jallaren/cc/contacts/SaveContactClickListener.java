/*
 * Click handler for the quick-add screen that saves through the activity. It shows a long success
 * toast and closes only when saveContact returns a non-null URI; otherwise the screen stays open.
 */
package com.jallaren.cc.contacts;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class SaveContactClickListener implements View.OnClickListener {
    final QuickAddContact activity;
    SaveContactClickListener(QuickAddContact activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Uri newContact = activity.saveContact();
        if(null != newContact){
            Toast.makeText(activity, R.string.quick_add_contact_ok, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
