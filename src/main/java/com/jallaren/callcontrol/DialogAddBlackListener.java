/*
 * Adds each checked entry of a DialogActivity list to the contact database under group 11, using
 * the entry's text as both name and number. It then clears the activity's app map and list, resets
 * the spam call count and closes.
 */
package com.jallaren.callcontrol;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.jallaren.cc.common.TimedText;
import com.jallaren.cc.service.ControlService;

class DialogAddBlackListener
    implements android.view.View.OnClickListener
{

    final DialogActivity activity;

    DialogAddBlackListener(DialogActivity dialogactivity)
    {
        activity = dialogactivity;
    }

    public void onClick(View view)
    {
        // collectCheckedItems returns a count i, and the loop reads checkedItems entries 0 to i-1
        // as list positions.
        int i = activity.collectCheckedItems();
        if(i > 0)
        {
            for(int j = 0; j < i; j++)
            {
                ContentValues contentvalues = new ContentValues();
                String s = ((TimedText)activity.listView.getItemAtPosition(((Integer)activity.checkedItems.get(j)).intValue())).getText();
                contentvalues.put("name", s);
                contentvalues.put("phonenumber", s);
                contentvalues.put("groupid", Integer.valueOf(11));
                DialogActivity.contactDb.insert(contentvalues);
            }

            // The toast appears only when at least one number was added, with the count filled
            // into the string; for example, 3 checked rows give a count of 3.
            Toast.makeText(activity, activity.getString(R.string.add_black_success, new Object[] {
                Integer.valueOf(i)
            }), Toast.LENGTH_SHORT).show();
        }
        // These resets run even when nothing was checked, so this path ends the same way as
        // DialogCancelListener.
        activity.appMap.clear();
        activity.appList.clear();
        ControlService.spamCallCount = 0;
        activity.finish();
    }
}
