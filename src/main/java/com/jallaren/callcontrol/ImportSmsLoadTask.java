/*
 * Loads the SMS list away from the UI thread. doInBackground calls loadItems and ignores its
 * arguments, then onPostExecute builds the adapter from items, wires up the list, closes the
 * progress dialog and refreshes state.
 */
package com.jallaren.callcontrol;

import android.os.AsyncTask;

class ImportSmsLoadTask extends AsyncTask<Integer, Integer, Integer>
{

    final ImportSmsListWithBlackWhite activity;

    ImportSmsLoadTask(ImportSmsListWithBlackWhite importsmslistwithblackwhite)
    {
        activity = importsmslistwithblackwhite;
    }

    protected Integer doInBackground(Integer ainteger[])
    {
        activity.loadItems();
        return Integer.valueOf(1);
    }

    protected void onPostExecute(Integer integer)
    {
        activity.adapter = new SmsListAdapter(activity, activity.items);
        activity.listView.setItemsCanFocus(false);
        // Choice mode 2 is CHOICE_MODE_MULTIPLE, so several rows can be checked at once.
        activity.listView.setChoiceMode(2);
        activity.listView.setCacheColorHint(0);
        activity.listView.setOnItemClickListener(activity.itemClickListener);
        activity.listView.setAdapter(activity.adapter);
        activity.progressDialog.cancel();
        activity.refreshState();
        super.onPostExecute(integer);
    }
}
