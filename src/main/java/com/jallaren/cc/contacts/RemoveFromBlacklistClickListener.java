/*
 * Click handler on the stranger details screen that passes the screen's number, as both arguments,
 * to CallSmsManager.addWhiteMessage, shows the result as a short toast, and closes the screen.
 */
package com.jallaren.cc.contacts;

import android.view.View;
import android.widget.Toast;

import com.jallaren.cc.db.CallSmsManager;

class RemoveFromBlacklistClickListener implements View.OnClickListener {
    final StrangerDetailsActivity activity;
    RemoveFromBlacklistClickListener(StrangerDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        CallSmsManager csManager = CallSmsManager.getInstance(activity);
        Toast.makeText(
                activity
                , csManager.addWhiteMessage(activity.number, activity.number)
                , Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
