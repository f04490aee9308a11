package com.jallaren.cc.contacts;

class DelayedSearchRunnable implements Runnable {
  private String[] keys;
  private String[] values;
  final ContactsSearchActivity activity;
  
  
  public DelayedSearchRunnable(ContactsSearchActivity activity, String[] keys, String[] values){
    this.activity = activity;
    this.keys = keys;
    this.values = values;
  }

  // Waits two seconds before running the import
  @Override
  public void run() {
    try {
      // The sleep blocks whatever thread runs this; if it is interrupted, the import still runs at
      // once.
      Thread.sleep(2000L);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    
    activity.importContacts(keys, values);
  }
}
