/*
 * A timer task that dismisses the owner's popup window when it fires.
 */
package com.jallaren.callcontrol;

import java.util.TimerTask;

class HidePopupTask extends TimerTask {
    final MultipleCheckedList owner;

    HidePopupTask(MultipleCheckedList owner) {
        this.owner = owner;
    }

    /**
     * Runs on the UI thread.
     */
    public void run() {
        owner.popupWindow.dismiss();
    }
}
