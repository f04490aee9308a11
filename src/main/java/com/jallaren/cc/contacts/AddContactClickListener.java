/*
 * Click handler on the stranger details screen that opens the system insert-contact screen with
 * the screen's number filled in, then closes the details screen.
 */
package com.jallaren.cc.contacts;

import android.content.Intent;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    AddContactClickListener(StrangerDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.putExtra("phone", activity.number);
        intent.putExtra("phone_type", 1);
        intent.setType("vnd.android.cursor.dir/contact");
        
        activity.startActivity(intent);
        // Finishing straight after the start means Back from the contact editor skips this details
        // screen.
        activity.finish();
    }
}
