/*
 * Queries contacts off the UI thread through AsyncTask. Then, on the UI thread, it binds
 * contactList.cursor to the list view in multiple-choice mode and closes the progress dialog.
 */
package com.jallaren.callcontrol;

import android.os.AsyncTask;

class ImportContactsTask extends AsyncTask {
    final ImportContactList contactList;

    ImportContactsTask(ImportContactList importContactList) {
        contactList = importContactList;
    }

    /**
     * The returned 1 is a fixed value; the later step passes it on but does not act on it.
     */
    protected Integer loadContacts(Integer... nums) {
        contactList.queryContacts();
        return Integer.valueOf(1);
    }

    protected void onContactsLoaded(Integer resultCode) {
        contactList.adapter = new ImportContactListAdapter(contactList, contactList.cursor);
        contactList.listView.setCacheColorHint(0);
        contactList.listView.setItemsCanFocus(false);
        // Choice mode 2 is CHOICE_MODE_MULTIPLE, so several contacts can be checked.
        contactList.listView.setChoiceMode(2);
        contactList.listView.setOnItemClickListener(contactList.itemClickListener);
        contactList.listView.setAdapter(contactList.adapter);
        // The progress dialog closes only after the adapter is set, and the empty state is updated
        // after that.
        contactList.progressDialog.cancel();
        contactList.updateEmptyState();
        super.onPostExecute(resultCode);
    }

    @Override
    protected Object doInBackground(Object[] objectArr) {
        // Calls loadContacts with no arguments, so its varargs are empty.
        return loadContacts();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onContactsLoaded((Integer) obj);
    }
}
