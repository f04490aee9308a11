/*
 * Holds the state of one contact backup run and the handlers it reports through. The constructor
 * starts stage, phase and mode at 1, creates errorHandler and progressHandler around this
 * controller, and keeps the caller's Handler as uiHandler with the network reader and response.
 * sendError and sendNoContacts turn failures into Message objects for those handlers and clear the
 * static running flags shared with ContactBackup and ContactExportThread.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

public class ContactBackupController {
    public int phase;
    boolean active;
    public int stage;
    Context context;
    int backupType;
    public final Handler errorHandler;
    public Handler progressHandler;
    Handler uiHandler;
    int mode;
    LoggedXmlReader networkClient;
    public NetworkRequestManager networkResponse;
    ContactBackup config;
    ContactBackupLauncher launcher;
    public ContactRestoreThread backupCallback;

    public ContactBackupController(int backupType, Handler handler, Context context, ContactBackup backup,
            ContactBackupLauncher launcher, LoggedXmlReader reader, NetworkRequestManager response) {
        this.stage = 1;
        this.phase = 1;
        this.mode = 1;
        this.errorHandler = new SyncMessageHandler(this);
        this.progressHandler = new ContactTransferHandler(this);
        this.uiHandler = handler;
        this.context = context;
        this.backupType = backupType;
        this.launcher = launcher;
        this.config = backup;
        this.networkClient = reader;
        this.networkResponse = response;
    }

    /**
     * Static: it clears flags held on ContactBackup and ContactExportThread, so it affects every
     * controller and can be called without one.
     */
    public static void resetFlags() {
    	ContactBackup.isBackupRunning = false;
    	ContactBackup.isRestoreRunning = false;
    	ContactBackup.isExportFinished = false;
    	ContactBackup.isExportCancelled = false;
        if (ContactExportThread.exportAborted) {
            ContactExportThread.exportAborted = false;
        }
    }
  
    /**
     * Code 10 sends arg1 32 to uiHandler; 8 and 16 send arg1 37 to errorHandler with a
     * send/receive or an XML parse error text. Each of these branches resets the flags; any other
     * code sends nothing and leaves the flags set.
     */
    void sendError(int exception) {
        Message msg = new Message();
        if (exception == 10) {
            msg.arg1 = 32;
            this.uiHandler.sendMessage(msg);
            resetFlags();
            return;
        }
        if (exception == 8) {
            msg.arg1 = 37;
            msg.obj = this.context.getString(R.string.SEND_RECEIVE_ERROR);
            this.errorHandler.sendMessage(msg);
            resetFlags();
            return;
        }
        if (exception == 16) {
            msg.arg1 = 37;
            msg.obj = this.context.getString(R.string.PARSE_XML_ERROR);
            this.errorHandler.sendMessage(msg);
            resetFlags();
        }
    }

    /**
     * Sends arg1 36 with the no-exportable-contact text to uiHandler, then clears the backup and
     * export-cancelled flags but leaves isRestoreRunning as it was.
     */
    final void sendNoContacts() {
        Message msg = new Message();
        msg.arg1 = 36;
        msg.obj = this.context.getString(R.string.text_error_no_exportable_contact);
        this.uiHandler.sendMessage(msg);
        ContactBackup.isBackupRunning = false;
        ContactBackup.isBackupRunning = false;
        ContactBackup.isExportCancelled = false;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }
}
