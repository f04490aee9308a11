/*
 * Handles a tap on a number row of the contact details screen. It queries stored records for that
 * number: with none found it opens SendMessageActivity to compose a message, and otherwise it
 * opens SysContactsRecordDetail with the number, name and region.
 */
package com.jallaren.cc.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.NumberUtils;

import java.util.List;

class ContactCallClickListener implements View.OnClickListener {
    final ContactDetailsActivity activity;

    ContactCallClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The number comes from the view's tag, so each row must be tagged with its number as a
        // String.
        String number = (String)view.getTag();
        // queryRecords is called with the arguments 1 and 3; only whether the result is empty is
        // used.
        List records = CallSmsManager.getInstance(this.activity).queryRecords(number, 1, 3);
        Intent intent;
        Bundle bundle;
        // An empty list sends the number in a Bundle under "contact"; the other branch puts the
        // number under "phone".
        if (records.size() < 1) {
            intent = new Intent(this.activity, SendMessageActivity.class);
            bundle = new Bundle();
            bundle.putString("contact", number);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            intent = new Intent(this.activity, SysContactsRecordDetail.class);
            // The region lookup runs only on this branch, because only the record detail screen
            // receives it.
            String region = NumberUtils.getLocation(number, this.activity);
            intent.putExtra("phone", number);
            // The name extra is taken from displayName.
            intent.putExtra("name", this.activity.displayName);
            intent.putExtra("region", region);
            intent.putExtra("input_method", true);
            this.activity.startActivity(intent);
        }

    }
}
