/*
 * Loads ImportCallLogList's cursor on a background thread. Back on the UI thread, it wires the
 * list view to a new adapter, closes the progress dialog and refreshes the empty state.
 */
package com.jallaren.callcontrol;

import android.os.AsyncTask;
import android.widget.ListView;

class LoadCallLogTask extends AsyncTask<Integer, Integer, Integer> {
    final ImportCallLogList list;
    
    LoadCallLogTask(ImportCallLogList list) {
        this.list = list;
    }
    @Override
    protected Integer doInBackground(Integer... params) {
        list.loadCursor();
        return 1;
    }

    protected void onPostExecute(Integer result) {
          // The adapter is built only here, after loadCursor has set list.cursor.
          list.adapter = new CallLogCursorAdapter(list, list.cursor);
          list.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
          list.listView.setOnItemClickListener(list.itemClickListener);
          list.listView.setCacheColorHint(0x00000000);
          list.listView.setAdapter(list.adapter);
          
          list.progressDialog.cancel();
          
          list.refreshEmptyState();
          
          super.onPostExecute(result);
    }

}
