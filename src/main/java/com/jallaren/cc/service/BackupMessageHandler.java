/*
 * Turns messages from the backup job into changes on shared ControlService state, on the progress
 * notification and on the registered BackupListener. The branch is chosen by msg.arg1. One code
 * records per-step state and drives a notification update. Others redraw or complete the progress
 * bar, store upload byte counts, report cancellation or errors, reattach a listener, or pick how
 * an automatic backup starts. Most state lives in service fields and ControlService statics such
 * as backupStarted, alertMode, dialCount and backupListener, so each case reads or resets values
 * that other cases write.
 */
package com.jallaren.cc.service;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cloud.contact.ContactBackup;
import com.jallaren.cloud.contact.ContactBackupController;

class BackupMessageHandler extends Handler {
    /**
     * Service whose fields most cases read and reset; it also supplies localized strings, the
     * notification manager and the handler that follow-up messages are posted to.
     */
    final ControlService service;

    BackupMessageHandler(ControlService svc) {
        service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 holds the message kind, while arg2 and obj carry that kind's payload, such as a
        // step state, a percentage, a byte count or a text.
        switch (msg.arg1) {
            case 8:
                // alertMode 1 marks the first step message of a run: the success notification is
                // cleared, a new ContactBackupController is built from the current task's cleaner,
                // parameters and client, and the listener is bound to the service handler. The
                // increment makes later messages of the same run skip this block until a finish,
                // cancel, error or idle cleanup sets alertMode back to 1.
                if (service.alertMode == 1) {
                    service.notificationManager.cancel(R.string.auto_backup_succ);
                    ControlService.contactImporter = new ContactBackupController(
                            service.preferences.getAutoBackupStyle(),
                            service.handler,
                            ControlService.appContext,
                            ControlService.contactBackupTask,
                            ControlService.contactBackupTask.fileCleaner,
                            ControlService.contactBackupTask.requestParams,
                            ControlService.contactBackupTask.networkClient);

                    if (null != ControlService.backupListener) {
                        ControlService.backupListener.attachHandler(service.handler);
                    }
                    service.alertMode++;
                }

                // The step is found by comparing obj's text with localized titles, so obj must be
                // non-null. A title that matches none of them changes no field but still drives
                // the progress update below.
                int backupState = msg.arg2;
                String titile = msg.obj.toString();
                // Each title maps to one service field that keeps that step's state. For example,
                // a message titled with giving_out_sms stores arg2 in ipDialTimes, and one titled
                // with giving_out_calllog stores it in ringerStatus.
                if (titile.equals(service.getString(R.string.giving_out_mobile_contacts))) {
                    service.syncStatus = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_gmail_contacts))) {
                    service.smsCountCache = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_others_contacts))) {
                    service.stateFlag = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_sim_contacts))) {
                    service.retryTimes = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_blackwrite_contacts))) {
                    service.sendCount = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_sms))) {
                    service.ipDialTimes = backupState;
                }
                if (titile.equals(service.getString(R.string.giving_out_calllog))) {
                    service.ringerStatus = backupState;
                }

                // Only while the named activity is not on top is progress pushed to the
                // notification. Each step message adds 10 to dialCount and posts code 28 with the
                // new total, so starting from 0 the tenth message posts 100.
                if (service.isNotTopActivity("com.jallaren.cc.MyManager")) {
                    service.dialCount += 10;
                    // A fresh Message is built because the Handler recycles msg once handleMessage
                    // returns.
                    Message mg = new Message();
                    mg.arg1 = 28;
                    mg.arg2 = service.dialCount;
                    service.handler.sendMessage(mg);
                }
                break;

            case 28:
                // Progress is drawn only while a backup is running; arg2 is the value on a 0 to
                // 100 bar.
                if (ControlService.backupStarted) {
                    service.backupNotification.contentView.setProgressBar(R.id.pb, 100, msg.arg2, false);
                    // Assigning the flag rather than OR-ing it replaces any earlier flags, leaving
                    // the notification dismissible by a tap.
                    service.backupNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notificationManager.notify(R.string.backup_notification, service.backupNotification);
                    // Only an exact 100 zeroes the counter and cancels the notification that was
                    // just posted; a value that skips past 100 leaves both in place.
                    if(msg.arg2 == 100){
                        service.dialCount = 0;
                        service.notificationManager.cancel(R.string.backup_notification);
                    }
                }
                break;

            case 31:
                // The listener hears of progress before the counts are stored. The phase is found
                // by comparing obj directly with the localized text, so a text that matches
                // neither phase only triggers onProgress.
                if (null != ControlService.backupListener) {
                    ControlService.backupListener.onProgress();
                }

                if (msg.obj.equals(service.getString(R.string.backuping_out_cotacts_to_jallaren))) {
                    service.pendingCount = msg.arg2;
                }

                if (msg.obj.equals(service.getString(R.string.backuping_out_smscalllog_to_jallaren))) {
                    service.ringCount = msg.arg2;
                }
                break;

            case 32:
                // Completion: the bar is forced to full and dialCount zeroed so that a later run
                // starts counting from 0.
                if (ControlService.backupStarted) {
                    service.backupNotification.contentView.setProgressBar(R.id.pb, 100, 100, false);
                    service.notificationManager.notify(R.string.backup_notification, service.backupNotification);
                    service.dialCount = 0;

                    // The combined size is formatted for display. Above 2048 bytes it is shown in
                    // whole kilobytes by integer division: 1500 + 3000 = 4500 gives 4500 / 1024 =
                    // 4, so "4KB". At or below 2048 it stays in bytes, so 2048 gives "2048B".
                    if (service.ringCount + service.pendingCount > 2048) {
                        service.lastSenderAddress = (service.ringCount + service.pendingCount)/ 1024 + "KB";
                    } else {
                        service.lastSenderAddress = (service.ringCount + service.pendingCount) + "B";
                    }
                    // The listener is told once and then dropped, so no later message of this run
                    // can call it again.
                    if (null != ControlService.backupListener) {
                        ControlService.backupListener.onFinished();
                        ControlService.backupListener = null;
                    }
                    // Resetting alertMode lets the next run's first step message rebuild the
                    // controller; ContactBackupNotifier is then queued on the service handler.
                    service.alertMode = 1;
                    service.handler.post(new ContactBackupNotifier(this));
                }
                break;

            case 13:
                // Idle cleanup runs only when no backup is running: the task's resources are
                // released, the notification removed, the step fields zeroed and the size text
                // emptied.
                if (!ControlService.backupStarted) {
                    ControlService.contactBackupTask.release();
                    service.notificationManager.cancel(R.string.backup_notification);
                    service.alertMode = 1;
                    service.syncStatus = 0;
                    service.smsCountCache = 0;
                    service.stateFlag = 0;
                    service.ipDialTimes = 0;
                    service.ringerStatus = 0;
                    service.lastSenderAddress = "";
                }
                break;

            case 35:
                // backupStarted is cleared first, so the progress, completion and error cases
                // ignore late messages of the cancelled run. A short toast then appears
                // horizontally centred, 100 pixels above the bottom.
                ControlService.backupStarted = false;
                Toast toast2 = Toast.makeText(ControlService.appContext, R.string.text_backup_cantact_cancel, Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 100);
                toast2.show();

                // release is called without a null check, so contactBackupTask must be set
                // whenever a cancel arrives.
                ControlService.contactBackupTask.release();
                service.notificationManager.cancel(R.string.backup_notification);
                service.alertMode = 1;
                service.dialCount = 0;
                service.syncStatus = 0;;
                service.smsCountCache = 0;;
                service.stateFlag = 0;;
                service.ipDialTimes = 0;;
                service.ringerStatus = 0;;
                service.lastSenderAddress = "";
                break;

            case 36:
            case 37:
                // Both error codes are handled the same way, and only while a backup is running.
                if(ControlService.backupStarted == true){
                    String error_info = msg.obj.toString();
                    // When the job reports that nothing can be exported and the lastdata
                    // preferences hold a last backup time that is neither empty nor the "never"
                    // text, the message is replaced by a tip naming that time.
                    if (error_info.equals(ControlService.appContext.getString(R.string.text_error_no_exportable_contact))) {
                        String lastBackupTime;

                        SharedPreferences pref = ControlService.appContext.getSharedPreferences("lastdata", Context.MODE_PRIVATE);
                        lastBackupTime = pref.getString("lastBackupTime", "");
                        if (!TextUtils.isEmpty(lastBackupTime)
                                && !lastBackupTime.equals(ControlService.appContext.getString(R.string.never_backuptime))) {
                            error_info = ControlService.appContext.getString(R.string.last_backup_time_tip)
                                    + lastBackupTime
                                    + ControlService.appContext.getString(R.string.no_backup_data_tip);
                        }
                    }

                    // A new RemoteViews built on the error layout replaces the progress view,
                    // showing the failure text with the current timestamp.
                    service.backupNotification.contentView = new RemoteViews(service.getApplication().getPackageName(),
                            R.layout.custom_dialog_err_result);
                    service.backupNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
                    service.backupNotification.contentView.setTextViewText(R.id.tv_backup_step,
                            service.getString(R.string.auto_backup_failed)
                            + error_info);
                    String lastSync = ApnHelper.currentTimestamp();
                    service.backupNotification.contentView.setTextViewText(R.id.tv_backup_time, lastSync);
                    service.backupNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notificationManager.notify(R.string.backup_notification, service.backupNotification);
                    // The listener receives the raw obj text, not the expanded tip. When that text
                    // is the "syncing" message, the listener is neither called nor cleared.
                    if (null != ControlService.backupListener && !msg.obj.toString().equals(service.getString(R.string.is_syncing_data))) {
                        ControlService.backupListener.onError(msg.obj.toString());
                        ControlService.backupListener = null;
                    }
                    // This is the same reset as a cancel, with backupStarted cleared so further
                    // messages of this run are ignored; here the task is null-checked before
                    // release.
                    ControlService.backupStarted = false;
                    service.alertMode = 1;
                    service.dialCount = 0;
                    if (ControlService.contactBackupTask != null) {
                        ControlService.contactBackupTask.release();
                    }
                    service.syncStatus = 0;;
                    service.smsCountCache = 0;;
                    service.stateFlag = 0;;
                    service.ipDialTimes = 0;;
                    service.ringerStatus = 0;;
                    service.lastSenderAddress = "";
                }
                break;
            case 6009:
                // While a backup runs, the current listener is rebound to the service handler and
                // asked to refresh. Otherwise the same idle cleanup as code 13 runs.
                if (ControlService.backupStarted) {
                    if (null != ControlService.backupListener) {
                        ControlService.backupListener.attachHandler(service.handler);
                        ControlService.backupListener.onRefresh();
                    }
                } else {
                    ControlService.contactBackupTask.release();
                    service.notificationManager.cancel(R.string.backup_notification);
                    service.alertMode = 1;
                    service.syncStatus = 0;
                    service.smsCountCache = 0;
                    service.stateFlag = 0;
                    service.ipDialTimes = 0;
                    service.ringerStatus = 0;
                    service.lastSenderAddress = "";
                }
                break;
            case 20:
                // The auto-backup style is read as bits. Bit 8 with simSlot at 1 starts a
                // ReleaseThread, and bit 4 with phoneSlot at 1 starts a ShutdownThread; each slot
                // is then bumped so the next message of this code moves on. With style 12 (8 + 4),
                // the first message starts ReleaseThread, the second ShutdownThread, and the third
                // reaches the export branch, which sets phoneSlot back to 1.
                if (((service.preferences.getAutoBackupStyle() & 8) > 0) && (ControlService.simSlot == 1)) {
                    Thread releaseSimThread = new ReleaseThread(this);
                    releaseSimThread.start();
                    ControlService.simSlot++;
                } else if (((service.preferences.getAutoBackupStyle() & 4) > 0) && (ControlService.phoneSlot == 1)) {
                    Thread shutDownThread = new ShutdownThread(this);
                    shutDownThread.start();
                    ControlService.phoneSlot++;
                } else {
                    ControlService.phoneSlot = 1;
                    // Each listed style pairs with a set of ContactBackup's static flags. When all
                    // the flags named for that style are true, onExportContactsEmpty runs instead
                    // of the export. For style 5, isExportCancelled and isBackupRunning both true
                    // take the empty path, and either one false starts the export. Styles not
                    // listed, such as 1, 2, 4, 8 or any value above 15, always start the export.
                    switch (service.preferences.getAutoBackupStyle()) {
                        case 3:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isRestoreRunning) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 5:
                            if (ContactBackup.isExportCancelled
                                    && ContactBackup.isBackupRunning) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 6:
                            if (ContactBackup.isRestoreRunning
                                    && ContactBackup.isExportCancelled) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 7:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isRestoreRunning
                                    && ContactBackup.isExportCancelled) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 9:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isExportFinished) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 10:
                            if (ContactBackup.isRestoreRunning
                                    && ContactBackup.isExportFinished) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 11:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isExportFinished
                                    && ContactBackup.isRestoreRunning) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 12:
                            if (ContactBackup.isExportFinished
                                    && ContactBackup.isExportCancelled) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 13:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isExportFinished
                                    && ContactBackup.isExportCancelled) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 14:
                            if (ContactBackup.isRestoreRunning
                                    && ContactBackup.isExportFinished
                                    && ContactBackup.isExportCancelled) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        case 15:
                            if (ContactBackup.isBackupRunning
                                    && ContactBackup.isExportFinished
                                    && ContactBackup.isExportCancelled
                                    && ContactBackup.isRestoreRunning) {
                                service.onExportContactsEmpty();
                            } else {
                                service.startContactExport();
                            }
                            break;
                        default:
                            service.startContactExport();
                    }
                }
                break;
            default:
                break;
        }
    }
}
