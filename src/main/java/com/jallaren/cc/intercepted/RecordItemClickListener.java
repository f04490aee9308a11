/*
 * Routes taps on the records list: row 0 opens settings, and any other row opens the detail view
 * for its CallLogGroup, with false as showDetail's second argument.
 */
package com.jallaren.cc.intercepted;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaren.cc.db.CallLogGroup;

//click a record in the list view
class RecordItemClickListener implements AdapterView.OnItemClickListener{
    final InterceptedRecords records;

    RecordItemClickListener(InterceptedRecords id){
        this.records=id;
    }

	public void onItemClick(AdapterView parent, View view, int position, long id){
        if(position == 0){
            //setting
            records.openSetting();
        }else{
            ListView listView = records.listView;
            // The group is read through the ListView with the same position the click reported.
            CallLogGroup group = (CallLogGroup) listView.getItemAtPosition(position);
            records.showDetail(group,false);
        }
    }

}
