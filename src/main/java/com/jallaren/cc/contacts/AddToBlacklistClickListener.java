/*
 * Click handler on the stranger details screen that passes the screen's number to
 * CallSmsManager.blackAddMessage, shows the result as a short toast, and closes the screen.
 */
package com.jallaren.cc.contacts;

import android.view.View;
import android.widget.Toast;

import com.jallaren.cc.db.CallSmsManager;

class AddToBlacklistClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    AddToBlacklistClickListener(StrangerDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        CallSmsManager csManager = CallSmsManager.getInstance(activity);
        // The same number is passed as both arguments, and whatever the call returns becomes the
        // toast text.
        Toast.makeText(
                activity
                , csManager.blackAddMessage(activity.number, activity.number)
                , Toast.LENGTH_SHORT).show();
        activity.finish();
        
    }
}
