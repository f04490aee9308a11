/*
 * Opens a detail page for the conversation's number, but only when the list has rows and both name
 * and number are set. A false strangerFlag opens the stranger detail, and a true one opens the
 * contact detail for the id from getCategory.
 */
package com.jallaren.cc.intercepted;

import android.text.TextUtils;
import android.view.View;

import com.jallaren.LogUtil;

class ContactClickListener implements View.OnClickListener {

    final InterceptRecordDetail detail;

    ContactClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (detail.listView.getCount() > 0 && !TextUtils.isEmpty(detail.displayName)
                && !TextUtils.isEmpty(detail.phoneNumber)) {
            if (!detail.strangerFlag) {
                detail.openStrangerDetail(detail.phoneNumber);
            } else {
                // The value returned by getCategory for the number is passed on as the contact id.
                int contactId = detail.recordDb.getCategory(detail.phoneNumber);
                LogUtil.debug("contact id:" + contactId);
                detail.openContactDetail(contactId);
            }
        }
    }
}
