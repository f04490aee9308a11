/*
 * Shows a popup saying the privacy space is not active, but only when the space has contacts, is
 * visible, has its private SMS filter off and has resumed set. Clearing resumed first limits it to
 * one popup per time resumed is set. The popup is kept in idleTimer.
 */
package com.jallaren.cc.privacy;

import com.jallaren.callcontrol.R;

class PrivacySpaceHintRunnable implements Runnable {
    final PrivacySpace space;

    PrivacySpaceHintRunnable(PrivacySpace paramPrivacySpace) {
        this.space = paramPrivacySpace;
    }

    @Override
    public void run() {
        if (this.space.contacts.size() > 0) {
            if ((this.space.visible) ) {
                if ((!this.space.prefs.getPrivateSmsFilterSwitch()) && (this.space.resumed)) {
                    this.space.resumed = false;
                    this.space.idleTimer = PrivacyKeypadAdapter.showPopupRight(this.space, this.space.spaceSwitchButton.getHeight(), this.space.spaceSwitchButton, -this.space.spaceSwitchButton.getLeft(), 30 + this.space.spaceSwitchButton.getHeight(), R.string.privacy_space_not_active, this.space.toggleListener);
                }
            }
        } else if (this.space.visible) {
        }
    }
}
