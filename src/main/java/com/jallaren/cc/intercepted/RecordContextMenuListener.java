/*
 * Builds the long-press menu for a record. It stores the pressed position on InterceptedRecords
 * for later handlers such as DeleteRecordClickListener and titles the menu with the group's phone
 * number. It adds items 1, 3, 4, 5 and 6, and item 2 only when the group's state is 1.
 */
package com.jallaren.cc.intercepted;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallLogGroup;

//Record in the list view with a context menu.
class RecordContextMenuListener implements View.OnCreateContextMenuListener{
    final InterceptedRecords records;
    RecordContextMenuListener(InterceptedRecords id){
        this.records=id;
    }

	public void onCreateContextMenu (ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo){
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        // Position 0 gets no menu, matching RecordItemClickListener, where row 0 opens
	        // settings.
	        if(info.position>0){
                // Saved before any item is chosen, so the later menu or dialog handlers act on
                // this row.
                records.setSelectedPosition(info.position);
	        	CallLogGroup group = (CallLogGroup) records.listView.getItemAtPosition(info.position);
	        	menu.setHeaderTitle(group.phoneNumber);
                menu.add(0, 1, 0, R.string.context_delete_intercept_record);
                if(group.state == 1){
                    // this is sms
                    menu.add(0, 2, 0, R.string.context_menu_recover_sms_to_inbox);
                }
                menu.add(0, 3, 0, R.string.sms_add_black_list);
                menu.add(0, 4, 0, R.string.sms_add_white_list);
                menu.add(0, 5, 0, R.string.call);
                menu.add(0, 6, 0, R.string.context_menu_send_sms);
	        	
	        }
	}

}
