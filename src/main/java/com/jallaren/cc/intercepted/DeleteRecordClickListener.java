/*
 * Deletes the CallLogGroup at the records screen's selected position when the delete dialog is
 * confirmed, then removes dialog 8003. The position is the one RecordContextMenuListener stored
 * when the menu opened.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.widget.ListView;

//delete a record
class DeleteRecordClickListener implements DialogInterface.OnClickListener{
    final InterceptedRecords records;
    DeleteRecordClickListener(InterceptedRecords id){
        this.records = id;
    }
	public void onClick(DialogInterface dialog, int which) {
        ListView my = records.listView;
        int position = records.getSelectedPosition();
	    com.jallaren.cc.db.CallLogGroup group = (com.jallaren.cc.db.CallLogGroup) my.getItemAtPosition(position);
	    records.deleteRecord(group);
        records.removeDialog(8003);
	}
	
}
