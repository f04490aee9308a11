/*
 * Background thread whose run only calls exportCallLog on the owning ContactBackup, so that work
 * leaves the caller's thread.
 */
package com.jallaren.cloud.contact;

class CallLogExportThread extends Thread
{   
    /*
     * An external field
     */
    final ContactBackup owner;

    CallLogExportThread(ContactBackup main)
    {
        owner = main;
    }
    
    public void run()
    {
        owner.exportCallLog();
    }
}
