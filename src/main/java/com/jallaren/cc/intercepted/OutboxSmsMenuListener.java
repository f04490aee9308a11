/*
 * Handles a menu dialog on the detail screen where only item index 2 acts. It opens a messaging
 * app through ACTION_SENDTO with a bare sms: URI, so no recipient is filled in; other choices do
 * nothing.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OutboxSmsMenuListener implements DialogInterface.OnClickListener{
    final InterceptRecordDetail detail;
    OutboxSmsMenuListener(InterceptRecordDetail id){
        this.detail=id;
    }

	public void onClick(DialogInterface dialog, int which) {
        if(which == 2){//send
            Uri uri = Uri.parse("sms:");
            Intent resultIntent = new Intent(Intent.ACTION_SENDTO, uri);
            detail.startActivity(resultIntent);
        }
	}
}
