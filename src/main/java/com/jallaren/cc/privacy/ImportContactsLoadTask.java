/*
 * Loads import data off the UI thread, then builds the matching adapter and configures the
 * activity's list on the UI thread. doInBackground fills the activity's shared fields
 * (contactItems or cursor) according to importType. It returns that type so onPostExecute picks an
 * adapter reading the same field. The wait dialog is closed only after the list has its adapter.
 */
package com.jallaren.cc.privacy;

import android.os.AsyncTask;
import android.widget.AbsListView;

class ImportContactsLoadTask extends AsyncTask<Integer, Integer, Integer> {

     final ImportPrivateContact activity;

     ImportContactsLoadTask(ImportPrivateContact activity) {
          this.activity = activity;
     }

     @Override
     protected Integer doInBackground(Integer... args) {
          // An importType other than 1, 2 or 3 loads nothing, and that type still reaches
          // onPostExecute.
          switch (activity.importType) {
               case 1:
                    activity.loadContactList();
                    break;
               case 2:
                    activity.loadSmsList();
                    break;
               case 3:
                    activity.loadCallLog();
                    break;
          }
          // Returning the type hands it to onPostExecute, which runs on the UI thread once loading
          // finishes.
          return activity.importType;
     }

     @Override
     protected void onPostExecute(Integer args) {
          // Types 1 and 2 wrap contactItems, and type 3 wraps the cursor. Any other value leaves
          // listAdapter as it was, so the list receives whatever adapter it held before.
          switch (args) {
               case 1:
                    activity.listAdapter = new CallLogAdapter(activity, activity.contactItems);
                    break;
               case 2:
                    activity.listAdapter = new ImportSmsAdapter(activity, activity.contactItems);
                    break;
               case 3:
                    activity.listAdapter = new ImportContactCursorAdapter(activity, activity.cursor);
                    break;
          }

          // A cache colour hint of 0 is transparent. Multiple choice mode lets several rows be
          // checked, and each click goes to the activity.
          activity.contactList.setCacheColorHint(0);
          activity.contactList.setItemsCanFocus(false);
          activity.contactList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
          activity.contactList.setOnItemClickListener(activity);
          activity.contactList.setAdapter(activity.listAdapter);
          // The wait dialog is cancelled last, after the adapter is set, so it stays up until the
          // list has content.
          activity.waitDialog.cancel();

          super.onPostExecute(args);
     }
}
