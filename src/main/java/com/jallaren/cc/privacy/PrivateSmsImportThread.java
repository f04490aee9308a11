/*
 * Background import that goes through each of the owner's pendingNumbers. It adds the SMS and call
 * log entries imported for each number to the owner's running counts, and then sends message 9 to
 * uiHandler once every number is done.
 */
package com.jallaren.cc.privacy;

class PrivateSmsImportThread extends Thread {

    final PrivacySpace owner;

    PrivateSmsImportThread(PrivacySpace privacySpace) {
        owner = privacySpace;
    }

    public void run() {
        super.run();

        // The counts are added to their current values and never reset here, so the owner has to
        // zero them before starting a new run.
        for (int i = 0; i < owner.pendingNumbers.size(); i++) {
            owner.smsImportCount += owner.smsDb.importPrivateSms((String) owner.pendingNumbers.get(i));
            owner.callLogImportCount += owner.callLogDb.importCallLogs((String) owner.pendingNumbers.get(i), owner.uiHandler, 0);
        }

        owner.uiHandler.sendEmptyMessage(9);
    }
}
