/*
 * Posted by ContactRestoreThread after a completed restore; builds a ContactImportThread for the
 * app file "private_data", stores it in the thread's worker field and starts it.
 */
package com.jallaren.cloud.contact;

class StartWorkerRunnable implements Runnable
{
    final ContactRestoreThread owner;

    StartWorkerRunnable(ContactRestoreThread contactrestorethread)
    {
        owner = contactrestorethread;
    }

    public void run()
    {
        owner.worker = new ContactImportThread(owner.context, owner.handler, owner.context.getFileStreamPath("private_data"));
        owner.worker.start();
    }
}
