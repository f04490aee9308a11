/*
 * Builds the long-press menu for a communication record. It saves the list state on the owner and
 * reads the record at the pressed position. It sets the owner's contactMode by comparing
 * phoneNumber with source, and that mode decides the header and the contact items. A sender whose
 * two fields match gets add and update contact items (ids 9 and 10); otherwise it gets view
 * contact (id 5). Items 2, 3, 4, 6, 7 and 8 are added in every case.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.NamedRecord;

/**
 * Implement item(communication records list) OnCreateContextMenuListener
 */
class RecordContextMenuListener implements View.OnCreateContextMenuListener {
    final CommunicationRecords owner;

    RecordContextMenuListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Saved on every menu open, even if building the menu fails below.
        owner.listState = owner.listView.onSaveInstanceState();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        NamedRecord entry = (NamedRecord) owner.listView
                .getItemAtPosition(info.position);
        try {
            String phone = entry.phoneNumber;
            String source = entry.source;
            // Matching fields mean the sender is a plain number; for example, "12345" in both
            // fields sets contactMode to false and titles the menu with that number. A null record
            // or a null phoneNumber throws here and lands in the catch.
            if (phone.equals(source)) {
                // SMS sender is a phone number
                owner.contactMode = false;
                menu.setHeaderTitle(source);
            } else {
                // SMS sender is a contact name
                menu.setHeaderTitle(phone);
                owner.contactMode = true;
            }
            // Only the call item carries an intent, a dial action with no number attached.
            menu.add(0, 2, 0, R.string.call)
                    .setIntent(new Intent(Intent.ACTION_DIAL));
            menu
                    .add(0, 3, 0,
                            R.string.context_menu_send_sms);
            menu
                    .add(0, 4, 0,
                            R.string.before_call_edit_number);
            if (owner.contactMode) {
                menu.add(0, 5, 0,
                        R.string.view_sys_contact);
            } else {
                menu.add(0, 9, 0,
                        R.string.add_contact);
                menu.add(0, 10, 0,
                        R.string.update_contact);
            }
            menu.add(0, 6, 0,
                    R.string.sms_add_black_list);
            menu
                    .add(0, 7, 0,
                            R.string.before_delete_contact_record);
            menu
                    .add(0, 8, 0,
                            R.string.before_back_up_contact_record);
        } catch (NullPointerException e) {
            LogUtil.debug("OnCreateContextMenuListener---NullPointerException---------fillData");
            e.printStackTrace();
            // The list is rebuilt after a null record or field, and the menu keeps whatever items
            // were added before the failure.
            owner.refreshList();
            return;
        }
    }
}
