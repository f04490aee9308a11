package com.jallaren.cc.communi;

import android.text.TextUtils;
import android.view.View;

/**
 * Implement view click feedback of record detail views.
 */
class PhoneClickListener implements View.OnClickListener {
    final SysContactsRecordDetail activity;

    PhoneClickListener(SysContactsRecordDetail activity) {
        this.activity = activity;
    }

    /*
     * If a contact is known, open its detail; otherwise open the contact
     * search with the phone number.
     */
    @Override
    public void onClick(View view) {
        // If hasContact is set but contactInfo is null, the click does nothing. A null or empty
        // number with no contact also does nothing.
        if (activity.hasContact) {
            if (activity.contactInfo != null) {
                activity.openContactDetail(activity.contactInfo.contactId);
            }
        } else {
            if (!TextUtils.isEmpty(activity.phoneNumber)) {
                activity.openContactSearch(activity.phoneNumber);
            }
        }
    }
}
