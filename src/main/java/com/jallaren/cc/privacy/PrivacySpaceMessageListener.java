/*
 * Posts message 2345, with 1 as its object, to the host fragment's handler when the dialog button
 * is pressed. The handler then acts on it in its own thread.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.os.Message;

class PrivacySpaceMessageListener implements DialogInterface.OnClickListener {

    final PrivacyPasswordFragment host;

    PrivacySpaceMessageListener(PrivacyPasswordFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message msg = new Message();
        msg.what = 2345;
        // The value 1 is autoboxed to an Integer, so the handler must read msg.obj as an Integer.
        msg.obj = 1;
        host.handler.sendMessage(msg);
    }
}
