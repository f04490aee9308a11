/*
 * Builds the long-press menu for the contacts list, based on the activity's contextPosition rather
 * than on menuInfo. Position 0 gets the my-card items. A higher position reads the contact from
 * the adapter cursor and adds vCard, edit and delete items, plus message, edit-before-call and
 * black list items when the contact has numbers. Each item gets its own listener, built with this
 * object and the contact id or number array, and those listeners reach the activity through this
 * object.
 */
package com.jallaren.cc.contacts;

import android.database.Cursor;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

import java.util.ArrayList;

class ContactContextMenuListener implements View.OnCreateContextMenuListener {
    final ContactsListActivity activity;

    ContactContextMenuListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onCreateContextMenu() view:" + view);
        }

        // Items are added only when the long-pressed view is a ListView; any other view leaves the
        // menu empty.
        if (view instanceof ListView) {
            if (AppConfig.isDebugMode) {
                Log.d("ContactsListActivity", "onCreateContextMenu() position:" + this.activity.contextPosition);
            }

            int hasPhone;
            // A negative position falls through both branches and adds no items.
            if (this.activity.contextPosition > 0) {
                // Cursor column 0 gives the contact id and column 1 the name; column 3 equal to 1
                // sets hasPhone.
                Cursor cursor = this.activity.contactAdapter.getItem(this.activity.contextPosition);
                String name = cursor.getString(1);
                long contactId = cursor.getLong(0);
                if (cursor.getInt(3) == 1) {
                    hasPhone = 1;
                } else {
                    hasPhone = 0;
                }

                menu.setHeaderTitle(name);
                if (hasPhone != 0) {
                    // The number list is copied into an array in list order, e.g. two numbers give
                    // a two-element array, because the number-based listeners take an array.
                    ArrayList phoneList = ContactUtils.getPhoneNumbers(this.activity.context, contactId);
                    String[] numbers = new String[phoneList.size()];

                    for(int index = 0; index < phoneList.size(); ++index) {
                        numbers[index] = (String)phoneList.get(index);
                    }

                    menu.add(0, 52, 0, R.string.cmenu_send_message).setOnMenuItemClickListener(new DialPickerState(this, numbers));
                    menu.add(0, 53, 0, R.string.cmenu_edit_contact_before_calling).setOnMenuItemClickListener(new NumberMenuClickListener(this, numbers));
                    // The contact name goes to the black list listener as the title, and that
                    // listener falls back to the first number when the title is null.
                    menu.add(0, 54, 0, R.string.cmenu_move_contact_to_black_list).setOnMenuItemClickListener(new MenuCallNumberListener(this, numbers, name));
                }

                menu.add(0, 55, 0, R.string.cmenu_send_as_vcard).setOnMenuItemClickListener(new MenuSendVcardListener(this, contactId));
                menu.add(0, 56, 0, R.string.cmenu_edit_contact).setOnMenuItemClickListener(new MenuEditContactListener(this, contactId));
                menu.add(0, 57, 0, R.string.cmenu_delete_contact).setOnMenuItemClickListener(new ContactIdMenuClickListener(this, contactId));
            } else if (this.activity.contextPosition == 0) {
                menu.setHeaderTitle(R.string.cmenu_title_my_vcard);
                menu.add(0, 50, 0, R.string.cmenu_edit_my_vcard).setOnMenuItemClickListener(new ContactsActionMenuClickListener(this));
                menu.add(0, 51, 0, R.string.cmenu_send_my_vcard).setOnMenuItemClickListener(new MyCardMenuClickListener(this));
            }

        }
    }
}
