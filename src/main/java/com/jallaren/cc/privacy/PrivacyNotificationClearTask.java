/*
 * Runnable that cancels both the private SMS and the private call notification when the privacy
 * state is 1 or the owner's SMS info list is empty. In any other case both notifications stay.
 */
package com.jallaren.cc.privacy;

import android.app.NotificationManager;
import android.content.Context;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.ContactDb;

class PrivacyNotificationClearTask implements Runnable {

    final PrivacySpace owner;

    PrivacyNotificationClearTask(PrivacySpace privacySpace) {
        owner = privacySpace;
    }

    public void run() {
        if (ContactDb.getInstance().getPrivacyState() == 1 || owner.smsDb.info.size() == 0) {
            NotificationManager nm = (NotificationManager) owner.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification ids are these string resource ids, so whoever posts the
            // notifications has to use the same ids for this cancel to match.
            nm.cancel(R.string.new_private_sms_notification);
            nm.cancel(R.string.new_private_call_notification);
        }
    }
}
