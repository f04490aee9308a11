/*
 * Thread that first posts message 25 (arg1 14) to owner.handler and then chooses the next step
 * from the bits of owner.backupType. Bit 1 or 2 starts cleanup. Otherwise, bit 4 or 8 sends 9009
 * to the auto or manual progress handler.
 */
package com.jallaren.cloud.contact;

import android.os.Message;

import com.jallaren.cc.service.ControlService;

class ContactNotifyThread extends Thread
{   
    /*
     * An external field
     */
    final ContactBackup owner;
    
    ContactNotifyThread(ContactBackup main)
    {
        owner = main;
    }
    
    public void run()
    {
        Message msg = new Message();
        msg.what = 25;
        msg.arg1 = 14;
        
        owner.handler.sendMessage(msg);
        
        // Bits 1 and 2 win: with backupType 13 (1+4+8) only startCleanup runs. With none of the
        // bits 1, 2, 4 or 8 set, nothing follows the first message.
        if ((owner.backupType & 1) > 0
                || (owner.backupType & 2) > 0)
        {
            owner.startCleanup();
        }
        else if ((owner.backupType & 8) > 0
                || (owner.backupType & 4) > 0)
        {
            if (owner.isAutoBackup)
            {
                ControlService.contactImporter.progressHandler.sendMessage(ControlService.contactImporter.progressHandler.obtainMessage(9009)); 
            }
            else
            {
                owner.exportTask.progressHandler.sendMessage(owner.exportTask.progressHandler.obtainMessage(9009));
            }
        }
    }
}
