/*
 * Decides what a click does from the owner's stored account name and password. With no name it
 * opens ContactNetworkGuide, with a name but no password it opens Login, and with both it opens
 * the website. Both screens get the extra session=10 and request code 2, so their results come
 * back to the owner's activity under code 2.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class AccountLoginClickListener implements View.OnClickListener {
    final ContactSyncInterface owner;

    AccountLoginClickListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and "" alike, so an unset name counts as missing.
        if (TextUtils.isEmpty(this.owner.accountName)) {
            Intent mIntent = new Intent();
            mIntent.setClass(this.owner.activity, ContactNetworkGuide.class);
            mIntent.putExtra("session", 10);
            this.owner.activity.startActivityForResult(mIntent, 2);
        } else if (TextUtils.isEmpty(this.owner.accountPassword)) {
            Intent mIntent2 = new Intent();
            mIntent2.setClass(this.owner.activity, Login.class);
            mIntent2.putExtra("session", 10);
            this.owner.activity.startActivityForResult(mIntent2, 2);
        } else {
            this.owner.openWebsite();
        }
    }
}
