/*
 * Dialog item handler for index 3 only. It opens the system message composer with an "sms:"
 * ACTION_SENDTO intent that carries no recipient, and any other index does nothing.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenSmsListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    OpenSmsListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (3 == which) {
            Uri uri = Uri.parse("sms:");
            Intent ii = new Intent(Intent.ACTION_SENDTO, uri);
            detail.startActivity(ii);
        }
    }

}
