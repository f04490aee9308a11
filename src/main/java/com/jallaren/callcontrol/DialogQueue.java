/*
 * Holds the startup dialogs in a first-in, first-out list. queueStartupDialogs adds them from the
 * owner's preferences in a fixed order, and each showNextDialog call shows and removes the front
 * one, so one call shows one dialog.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;

import com.jallaren.cc.config.Preferences;

import java.util.ArrayList;
import java.util.List;

class DialogQueue {
    final MyManager owner;
    private List pendingDialogs;

    public DialogQueue(MyManager myManager) {
        owner = myManager;
        pendingDialogs = new ArrayList();
    }

    public void showNextDialog() {
        // When the queue is empty, the call does nothing.
        if (pendingDialogs.size() > 0) {
            try {
                // Waits 500 ms on the calling thread before showing the dialog.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ((AlertDialog) pendingDialogs.remove(0)).show();
        }
    }

    /**
     * Dialogs are queued in this order: disclaimer, IP dial setup, update reminder, interception,
     * then boot auto-run, each only when its preference calls for it.
     */
    public void queueStartupDialogs(Preferences preferences) {
        if (owner.preferences.getShowFirstPage()) {
            pendingDialogs.add(owner.createDisclaimerDialog());
        }
        if (owner.preferences.getNeedToSetIpCall()) {
            // The flag is cleared at queue time, so the IP dial dialog is queued once even if it
            // is never shown.
            owner.preferences.setNeedToSetIpCall(false);
            pendingDialogs.add(owner.createIpDialDialog());
        }
        if (owner.preferences.getNeedRemindSoftUpdate()) {
            pendingDialogs.add(owner.createUpdateDialog());
        }
		if (!owner.preferences.getServiceOnOff()) {
			pendingDialogs.add(owner.createInterceptionDialog());
		}
		if (!owner.preferences.getIsAutoRun()) {
            pendingDialogs.add(owner.createBootDialog());
        }
    }
}
