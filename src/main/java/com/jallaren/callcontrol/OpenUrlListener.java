/*
 * Opens the address from ApnHelper.getAvUrl with an ACTION_VIEW intent, letting the system pick a
 * handler such as a browser.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jallaren.ApnHelper;

class OpenUrlListener implements DialogInterface.OnClickListener {
    final MyManager manager;
    
    OpenUrlListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(ApnHelper.getAvUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        manager.startActivity(intent);
    }
}
