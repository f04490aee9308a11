/*
 * Handles taps on the communication records list. Any position other than 0 reads the NamedRecord
 * at that position and starts SysContactsRecordDetail with it in the extras.
 * SysContactsRecordDetail.prepareRecord(owner) runs before the intent is built. A null record or
 * field is caught and answered with a list refresh instead of opening the detail.
 */
package com.jallaren.cc.communi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.LogUtil;
import com.jallaren.cc.db.NamedRecord;
import com.jallaren.cc.db.NumberUtils;

/**
 * Implement item(communication records list) OnItemClickListener
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final CommunicationRecords owner;

    RecordItemClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    /*
     * The first item opens the send message screen; any other item opens the
     * record detail activity.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            owner.openSendMessage();
        } else {
            NamedRecord entry = (NamedRecord) owner.listView
                    .getItemAtPosition(position);
            try {
                SysContactsRecordDetail.prepareRecord(owner);
                Intent intent = new Intent(owner.context,
                        SysContactsRecordDetail.class);
                Bundle args = new Bundle();
                args.putSerializable("serializable", entry);
                // phoneNumber goes under "name" and source under "phone". The context menu uses
                // the same pairing when it titles a record by name or by number.
                args.putString("name", entry.phoneNumber);
                args.putString("phone", entry.source);
                // The region is looked up from source, the field that holds the number.
                args.putString("region", NumberUtils.getLocation(entry.source,
                        owner.context));
                intent.putExtras(args);
                owner.context.startActivity(intent);
            } catch (NullPointerException e) {
                LogUtil.debug("OnItemClickListenerNullPointerException---------fillData");
                owner.refreshList();
            }
        }
    }
}
