package com.jallaren;

import com.jallaren.cc.db.CallSmsManager;

class ContactChangeTask implements Runnable {
  final ContactsHelper helper;

  ContactChangeTask(ContactsHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() {
    CallSmsManager manager = CallSmsManager.getInstance(helper.context);
    manager.deleteContact("ContentObserver");

    // Stores the absolute difference from the backup count, e.g. 95 now against 100 backed up
    // gives 5. An equal count leaves the stored value as it was.
    int rowcount = helper.getRawContactCount();
    if (rowcount != helper.preferences.getContactBackupCount()) {
      int modifiedCount = rowcount - helper.preferences.getContactBackupCount();

      modifiedCount = modifiedCount < 0 ? -1 * modifiedCount : modifiedCount;
      helper.preferences.setContactChangeCount(modifiedCount);
    }
  }
}
