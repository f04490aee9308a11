/*
 * Runnable that starts a ContactExportThread with the owner's call-log file, the value 4,
 * backupType, both handlers and the credentials, then returns without waiting.
 */
package com.jallaren.cloud.contact;

class ContactTransferStarter implements Runnable
{
    /*
     * An external field
     */
    final ContactBackup owner;
    
    ContactTransferStarter(ContactBackup main)
    {
        owner = main;
    }

    public void run()
    {
        ContactExportThread exportThread = new ContactExportThread(owner.context,
                owner.callLogFile, 4, owner.backupType, owner.handler,
                owner.mainHandler, owner.username, owner.password);

        exportThread.start();
    }
}
