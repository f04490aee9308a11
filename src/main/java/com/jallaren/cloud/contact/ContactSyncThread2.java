package com.jallaren.cloud.contact;

/**
 * Runs the owner's call log export on its own thread.
 */
class ContactSyncThread2 extends Thread
{   
    /*
     * An external field
     */
    final ContactBackup owner;

    ContactSyncThread2(ContactBackup main)
    {
        owner = main;
    }
    
    public void run()
    {
        owner.exportCallLog();
    }
}
